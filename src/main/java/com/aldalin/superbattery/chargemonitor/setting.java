/*
 * The alarm settings screen starts a shimmer placeholder and asks for a native ad through
 * SettingAdListener only when the installer check passes. It then loads the alarm switch and level
 * bar from "sharedPrefs" and writes each later change straight back. The ad request and the
 * preference controls do not depend on each other, and the listeners are attached only after the
 * stored values are on screen.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import ads2.SettingAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Full-battery alarm settings. The switch and the level are saved to "sharedPrefs" under "alarm"
 * and "max" on each change, the keys and defaults BatteryBroadcastReceiver reads.
 */
public class setting extends AppCompatActivity {
    /**
     * All six views are assigned in onCreate, and the three ad views are set before the ad request
     * is sent; AlarmTest reads the switch, bar and text directly.
     */
    public TextView adsLoadingText;
    public ShimmerFrameLayout shimmerLayout;
    public TemplateView nativeAdTemplate;
    public SwitchCompat alarmSwitch;
    public SeekBar maxLevelBar;
    public TextView maxLevelText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        nativeAdTemplate = findViewById(R.id.my_template);
        shimmerLayout = findViewById(R.id.shimmer_view_container);
        // The placeholder animates while the request, if there is one, is in flight.
        shimmerLayout.startShimmer();
        adsLoadingText = findViewById(R.id.ads_loading_txt);

        // Same installer check as the other screens: ads load only for these store installs.
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        // An install with no recorded installer gives null, which fails the check, so no ad is
        // requested.
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        if (installer != null && validInstallers.contains(installer)) {
            MobileAds.initialize(this);
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native10))
                    .forNativeAd(new SettingAdListener(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        alarmSwitch = findViewById(R.id.alarmSwitch);
        maxLevelBar = findViewById(R.id.maxLevelBar);
        maxLevelText = findViewById(R.id.maxLevelText);

        // The stored values are shown before the listeners are set, so showing them saves nothing.
        final SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // With nothing saved yet, the screen shows the switch on, the bar at 100 and the text
        // "100%".
        int max = preferences.getInt("max", 100);
        alarmSwitch.setChecked(preferences.getBoolean("alarm", true));
        maxLevelBar.setProgress(max);
        maxLevelText.setText(max + "%");

        alarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply writes in the background; every flip stores the new state, so a click on
                // an unchecked switch saves true.
                preferences.edit().putBoolean("alarm", isChecked).apply();
            }
        });
        maxLevelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for setProgress calls too, not only for drags, so setProgress(85)
                // shows "85%" and stores 85 with fromUser false.
                maxLevelText.setText(progress + "%");
                preferences.edit().putInt("max", progress).apply();
            }

            // Nothing is needed when a drag starts or ends, since every step is already saved.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
