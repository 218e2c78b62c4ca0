package com.aldalin.superbattery.chargemonitor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ads2.NativeAdLoadedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher screen. It shows a native ad for store installs, asks for an app-open ad, and its
 * button opens MainActivity.
 */
public class start extends AppCompatActivity {
    public TextView adsLoadingText;
    public ShimmerFrameLayout shimmerLayout;
    public TemplateView nativeAdTemplate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        nativeAdTemplate = findViewById(R.id.my_template);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        shimmerLayout.startShimmer();
        adsLoadingText = findViewById(R.id.ads_loading_txt);

        // Same installer check as the other screens: ads load only for these store installs.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if (installer != null && validInstallers.contains(installer)) {
            MobileAds.initialize(this);
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native6))
                    .forNativeAd(new NativeAdLoadedListener(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        // The manager was created by myApplication, which already started its first load.
        ((myApplication) getApplication()).appOpenAdManager.showAdIfAvailable(this, new AdShownListener());
    }

    // Reached through android:onClick on the start button.
    public void startApp(View view) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
