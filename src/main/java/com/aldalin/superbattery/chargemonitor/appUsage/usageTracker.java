/*
 * Lists apps' foreground time for the past day in a RecyclerView and may load a native ad on the
 * same screen. onCreate sets a vertical LinearLayoutManager, builds MergedUsageStats rows with
 * mergeAppUsageStats and hands them to AppUsageAdapter. The adapter then rebuilds, merges and
 * sorts its rows from its own usage query in its constructor. The ad is requested only when the
 * app's installer matches one of two package names. Back opens MainActivity and finishes this
 * screen.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import android.app.usage.UsageStats;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.aldalin.superbattery.chargemonitor.MainActivity;
import com.aldalin.superbattery.chargemonitor.R;

import syriren.UsageTrackerAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class usageTracker extends AppCompatActivity {
    private RecyclerView recyclerView;
    public TemplateView nativeTemplateView;
    public ShimmerFrameLayout shimmerContainer;
    public TextView adsLoadingView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    /**
     * Copies each record from AppUsageTracker into its own MergedUsageStats, including the
     * last-used time. Records that share a package name are not combined.
     */
    private List<MergedUsageStats> mergeAppUsageStats() {
        List<UsageStats> usageStatsList = null;

        // The usage query is called only on API 22 and above, as AppUsageTracker's annotation
        // requires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            usageStatsList = AppUsageTracker.getUsageStatsList(this);
        }

        List<MergedUsageStats> mergedUsageStatsList = new ArrayList<>();

        for (UsageStats usageStats : usageStatsList) {
            MergedUsageStats mergedStats = new MergedUsageStats();
            mergedStats.setPackageName(usageStats.getPackageName());
            mergedStats.setTotalTimeInForeground(usageStats.getTotalTimeInForeground());
            mergedStats.setLastTimeUsed(usageStats.getLastTimeUsed());
            mergedUsageStatsList.add(mergedStats);
        }

        return mergedUsageStatsList;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // As in deviceinformation, back ends this screen and starts MainActivity.
        Intent iHome = new Intent(usageTracker.this, MainActivity.class);
        startActivity(iHome);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usage_tracker);
        getSupportActionBar().setTitle(getString(R.string._app_power_usage_analyse));

        recyclerView = findViewById(R.id.recycler_view);
        // The layout manager is set before the adapter, because RecyclerView lays out no rows
        // without one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        AppUsageTracker appUsageTracker = new AppUsageTracker(getApplicationContext());

        List<UsageStats> usageStatsList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            usageStatsList = AppUsageTracker.getUsageStatsList(this);
        }

        PackageManager packageManager = getPackageManager();
        // Passes this activity as the Context that the adapter uses for the usage service and its
        // fallback icon drawable.
        AppUsageAdapter adapter = new AppUsageAdapter(mergeAppUsageStats(), packageManager,usageTracker.this);
        recyclerView.setAdapter(adapter);

        nativeTemplateView = findViewById(R.id.my_template);
        shimmerContainer = findViewById(R.id.shimmer_view_container);
        shimmerContainer.startShimmer();
        adsLoadingView = findViewById(R.id.ads_loading_txt);
        // Same installer check as in deviceinformation: ads load only when the installer is one of
        // these two package names.
        ArrayList<String> installers = new ArrayList<>(Arrays.asList(new String[] {
                "com.android.vending", "com.google.android.feedback"}));
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        boolean fromPlayStore = installerPackageName != null && installers.contains(installerPackageName);

        if (fromPlayStore) {
            //Admob nativeads
            MobileAds.initialize(this); // Initialize the Mobile Ads SDK
            // Uses the native5 ad unit string resource and hands the loaded native ad to
            // UsageTrackerAdListener.
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native5))
                    .forNativeAd(new UsageTrackerAdListener(usageTracker.this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }
}
