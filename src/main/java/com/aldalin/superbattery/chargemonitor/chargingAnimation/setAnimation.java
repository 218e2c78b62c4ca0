/*
 * Activity that previews one chosen animation and lets the user apply it. The GIF path comes from
 * the "path" intent extra and is shown with Glide; the spinner picks a mode stored as "hide", and
 * the switch mirrors "enable". While the switch is on, the set button writes path, mode, switch
 * state and applied=true to shared preferences and marks this screen as applied, so leaving by
 * back or destroy writes the latest values again. The view button saves the same values and starts
 * ChargeAnimation with a testview extra. A battery receiver is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.aldalin.superbattery.chargemonitor.R;

import app.animation.SetAnimationNativeAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class setAnimation extends AppCompatActivity {
    public GifImageView gifView;
    public String animationPath;
    public int selectedIndex;
    public SwitchCompat animationSwitch;
    public Boolean enabled;
    public ImageView setButton,viewButton;
    /**
     * Set by the set button. Until then leaving the screen stores nothing, so the animation
     * applied before stays.
     */
    public boolean applied= false;
    public ShimmerFrameLayout shimmerView;

    public TemplateView templateView;
    public TextView adsLoadingText;
    /**
     * Fills selectedIndex and enabled, which onCreate then uses to set up the switch and the
     * spinner, so it runs before both.
     */
    private void loadAnimationSetting() {
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        // The same default as ChargeAnimation, so the spinner opens at the mode in force.
        selectedIndex = preferences.getInt("hide", 0);

        enabled = preferences.getBoolean("enable", false);
    }
    @Override

    public void onBackPressed() {

        // Once set was pressed, stores the shown path and current spinner position on the way out,
        // as well as the switch state.
        if (applied) saveAnismtion(animationPath,selectedIndex, animationSwitch.isChecked(),applied);
        super.onBackPressed();
    }    private void saveAnismtion(String path,int hide, boolean checked,boolean applied) {
        // All four keys go into one editor and one apply call, so path, mode, switch state and
        // applied flag are stored together.
        SharedPreferences preferences = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("path", path);
        editor.putInt("hide",hide);
        editor.putBoolean("enable", checked);
        editor.putBoolean("applied",applied);
        editor.apply();

    }
    @Override
    public void onDestroy() {

        // Same condition as onBackPressed; the receiver registered by loadBatterySection is then
        // released.
        if (applied) saveAnismtion(animationPath,selectedIndex, animationSwitch.isChecked(),applied);
        unregisterReceiver(batteryInfoReceiver);

        super.onDestroy();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_animation);

      // admob native section
        templateView = findViewById(R.id.my_template);
         shimmerView = findViewById(R.id.shimmer_view_container);
        shimmerView.startShimmer();
        adsLoadingText = findViewById(R.id.ads_loading_txt);
        // Ads are requested only when the installer package is one of these two names; a null
        // installer gets none.
        List<String> permittedStores = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        boolean b = installerPackageName != null && permittedStores.contains(installerPackageName);
        if (b) {
            MobileAds.initialize(this);
            AdLoader adLoader =new AdLoader.Builder(this, getString( R.string.native9))
                    .forNativeAd(new SetAnimationNativeAdListener(this))
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        Intent intent = getIntent();
        // Null when the activity is started without the extra.
        animationPath = intent.getStringExtra("path");
        gifView = findViewById(R.id.animationView);
        animationSwitch = findViewById(R.id.animationOnOff);
        setButton = findViewById(R.id.setAnimation);
        viewButton = findViewById(R.id.ViewAnimation);
        Glide.with(getApplicationContext()).load(animationPath).into(gifView);
        Spinner spinner = findViewById(R.id.spinner);
        loadAnimationSetting();
        // No listener is attached to this switch, so restoring it has no side effect. Its value is
        // read only by the buttons and on exit.
        animationSwitch.setChecked(enabled);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.choices_array, R.layout.spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The stored index is used as a position in choices_array, so it must lie within that
        // array.
        spinner.setSelection(selectedIndex);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Held only in memory until set, view, or an exit after set stores it.
                selectedIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applying needs the switch on, so whenever this branch writes applied=true,
                // "enable" is written as true too.
                if(animationSwitch.isChecked()){
                    applied = true;
                    saveAnismtion(animationPath,selectedIndex,animationSwitch.isChecked(),applied);

                    Toast.makeText(getApplicationContext(), getText(R.string._Animation_successfully), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getText(R.string._Please_Enable), Toast.LENGTH_LONG).show();
                }
            }
        });
        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(animationSwitch.isChecked()){
                    // Writes applied=true to preferences without setting the applied field.
                    // Leaving afterwards therefore stores nothing unless set is also pressed.
                    saveAnismtion(animationPath,selectedIndex,animationSwitch.isChecked(),true);
                    Intent intent = new Intent(setAnimation.this, ChargeAnimation.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("testview",true);
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(), getText(R.string._Please_Enable), Toast.LENGTH_LONG).show();
                }
            }
        });
        loadBatterySection();
    }
    public boolean ischarging(){
        return false;
    }
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        @SuppressLint("SetTextI18n")
        public final void onReceive(Context context, Intent intent) {
            try {
                int status = intent.getIntExtra("status", -1);

                int chargePlug = intent.getIntExtra("plugged", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private void loadBatterySection() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last
            // battery intent to the receiver at once.
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            registerReceiver(batteryInfoReceiver, intentFilter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
