/*
 * Shows a full-screen alarm that plays a sound, shakes an image, animates the background and keeps
 * a battery percentage label updated from battery broadcasts. When the installer is one of the two
 * listed package names, it also initialises the mobile ads SDK and requests a native ad that
 * BatteryAlarmAdListener handles. The alarm ends either through the close button or after 20
 * seconds; both go through stopAlarm, which stops playback and finishes the activity. onDestroy
 * then unregisters the receiver and releases the player.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ads2.BatteryAlarmAdListener;

public class batteryalarm extends AppCompatActivity {


    private static final String TAG = "BatteryAlarmActivity";

    private static final String PREF_NAME = "BatteryAlarmActivityPrefs";
    private static final String PREF_KEY_ACTIVITY_STARTED = "ActivityStarted";
    private MediaPlayer player;

    private Button button;


    public ImageView alarmImage;
    public TextView fullBatteryText;

    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    private GestureDetector gestureDetector;

    // The native template to display ads.
    public TemplateView nativeAdTemplate;

    private TextView content;

    public TextView adsLoadingText;

    public ShimmerFrameLayout shimmerView;


    public LinearLayout rootLayout;


    /**
     * Tries the default alarm sound, then the notification sound, then the ringtone. It returns
     * null only when all three are unset.
     */
    private Uri getAlarmSound() {
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alarmSound == null) {
            // If the alarm sound is not found, then fall back to the notification sound
            alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alarmSound == null) {
                // If the notification sound is also not found, then use the ringtone sound
                alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        return alarmSound;
    }


    private void loadBatterySection() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // Battery-changed is a sticky broadcast, so registering delivers the current level
            // right away. onDestroy unregisters this receiver.
            registerReceiver(batteryInfoReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            // Float division avoids integer truncation: level 80 on scale 200 gives 40.0, which is
            // shown as 40%.
            float batteryPct = (float) level / scale * 100;



            // onReceive runs on the main thread after onCreate returns, so fullBatteryText is
            // already assigned even though the receiver is registered before the view is looked
            // up.
            fullBatteryText.setText(getString(R.string.battery_full) + " " + (int) batteryPct + "%");


        }

    };





    private void playAlarmSound() {
        // Creates a new player on each call; onDestroy releases whichever player is current.
        player = new MediaPlayer();
        try {
            Uri alarmSound = getAlarmSound();
            if (alarmSound != null) {
                player.setDataSource(this, alarmSound);
                // Routes playback to the alarm stream so the alarm volume applies. The stream type
                // has to be set before prepare.
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.prepare();
                player.start();
            } else {
                // If the alarm sound is not found, then use the custom ringtone sound
                playCustomRingtone(this, "fullcharge_alarm.mp3");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // If the alarm sound is not found, then use the custom ringtone sound. reset() brings
            // the player back to idle, where setDataSource may be called again.
            player.reset();
            playCustomRingtone(this, "fullcharge_alarm.mp3");
        }
    }

    /**
     * Expects the player to be idle with no data source, as it is after construction or reset.
     */
    private void playCustomRingtone(Context context, String soundName) {
        try {
            // Opens the file from the app's assets. A missing file throws IOException, which is
            // logged below.
            AssetFileDescriptor afd = context.getAssets().openFd(soundName);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor may be closed as soon as setDataSource returns.
            afd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops playback and leaves release to onDestroy, which runs after finish.
     */
    private void stopAlarm() {
        if (player != null) {
            player.stop();
        }

        alarmImage.clearAnimation();
        finish();
    }

    public static void dismissAlarm(batteryalarm activity) {
        activity.stopAlarm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batteryalarm);
        // getSupportActionBar returns null when the theme has no action bar, so this line depends
        // on the activity's theme.
        getSupportActionBar().hide();



        nativeAdTemplate = findViewById(R.id.my_template);

        shimmerView = findViewById(R.id.shimmer_view_container);
        // Start the shimmering effect
        shimmerView.startShimmer();

        adsLoadingText = findViewById(R.id.ads_loading_txt);

        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // The installer name is null when no installer is recorded, and that counts as not
        // installed.
        String installer = this.getPackageManager().getInstallerPackageName(this.getPackageName());

        //check that the app was installed from the Play Store
        boolean installed = installer != null && validInstallers.contains(installer);

        if (installed){
            MobileAds.initialize(this);

            AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.native7));
            AdLoader adLoader = builder
                    .forNativeAd(new BatteryAlarmAdListener(this)).build();
            adLoader.loadAd(new AdRequest.Builder()

                    .build());

        }














        rootLayout = findViewById(R.id.root_layout);


        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The root layout's background must be an AnimationDrawable, or this cast throws. The 5000
        // ms exit fade blends each frame into the next.
        AnimationDrawable animationDrawable = (AnimationDrawable) rootLayout.getBackground();
        animationDrawable.setEnterFadeDuration(10);
        animationDrawable.setExitFadeDuration(5000);
        animationDrawable.start();


        loadBatterySection();
        alarmImage = findViewById(R.id.alarmImage);
        fullBatteryText = findViewById(R.id.fullbattery_txt);

        // The shake keeps running until stopAlarm clears it.
        alarmImage.startAnimation(AnimationUtils.loadAnimation( this, R.anim.shakeanimation));




        Button dismissButton = findViewById(R.id.alarmclose_btn);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAlarm(batteryalarm.this);
            }
        });

        // Twenty seconds after creation the alarm dismisses itself, even if the button was never
        // pressed. A separate thread does the waiting so the main thread stays free.
        int timeoutMillis = 20000;

        new Thread() {
            public void run() {
                try {
                    Thread.sleep(timeoutMillis);
                    // Views may only be touched on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissAlarm(batteryalarm.this);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // The sound starts last, after the views and the receiver are set up.
        playAlarmSound();
    }
    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in loadBatterySection. The player is set to null
        // after release so that it is not used again.
        unregisterReceiver(batteryInfoReceiver);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }


}
