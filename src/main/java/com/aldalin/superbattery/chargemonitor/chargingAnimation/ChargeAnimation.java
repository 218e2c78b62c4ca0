/*
 * Shows a full-screen charging screen over the lock screen, with a looping animation taken from
 * saved preferences, the battery percentage and a clock refreshed each second. A battery receiver
 * is registered in onResume and removed in onPause. It feeds updateBatteryData and closes the
 * screen once the device reports neither a charging status nor a plug source. If the intent asked
 * for a test view, it shows a toast instead of closing. A tap closes the screen at once when the
 * saved "hide" setting is 0; otherwise only a second quick tap closes it.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.aldalin.superbattery.chargemonitor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class ChargeAnimation extends AppCompatActivity {

    /**
     * Two taps closer together than this many milliseconds count as a double tap, but only when
     * the hide setting is non-zero.
     */
    private static final long DOUBLE_CLICK_TIME_DELTA = 300; // 300 ms
    private static final long UPDATE_INTERVAL = 1000; // Update every second
    /**
     * Plug source read from EXTRA_PLUGGED; 0 means no power source, and together with a
     * non-charging status it closes the screen.
     */
    public int pluggedState;
    public ImageView flashImage;
    /**
     * Whole-number percentage computed in updateBatteryData from level and scale.
     */
    public int batteryPct;
    public TextView timeView, dateView;
    public GifImageView animationView;
    /**
     * When true, unplugging shows a toast and keeps the screen open instead of finishing.
     */
    public boolean testView;
    /**
     * Starts at 0, so the first tap is never close enough to it to count as a double tap.
     */
    private long lastClickTime = 0;
    private TextView batteryPctTv;
    private TextView pluggedTv;
    private String path;
    /**
     * A value of 0 lets a single tap close the screen; any other value needs a double tap.
     */
    private int hide;
    /**
     * Created while the activity is constructed on the main thread, so posted runnables run there
     * and may touch views.
     */
    private Handler handler = new Handler();
    private Runnable updateTimeRunnable;
    /**
     * Each broadcast refreshes the percentage first and then decides whether to close.
     */
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public final void onReceive(Context context, Intent batteryStatus) {
            try {
                updateBatteryData(batteryStatus);
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Status 2 is charging and 5 is full, so a full battery still on the charger keeps
                // the screen open. A connect broadcast carries no status and counts as charging.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL || Intent.ACTION_POWER_CONNECTED.equals(batteryStatus.getAction());
                // A missing extra reads as its default, so a broadcast with neither status nor
                // plug extras gives -1 and 0 and counts as unplugged unless it is the connect
                // action.
                ChargeAnimation.this.pluggedState = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                // Both conditions must hold, e.g. a discharging status with plug 0 closes, while a
                // not-charging status with an AC plug stays open.
                if (!isCharging && ChargeAnimation.this.pluggedState == 0) {
                    if (ChargeAnimation.this.testView) {
                        Toast.makeText(ChargeAnimation.this.getApplicationContext(), context.getString(R.string._testview), Toast.LENGTH_SHORT).show();
                    } else {
                        ChargeAnimation.this.finish();
                    }
                }
            } catch (Exception e) {
                // Any exception from reading the broadcast or updating views is printed and
                // dropped, leaving the screen as it is.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        SystemConfiguration.IconColor iconColor = SystemConfiguration.IconColor.ICON_LIGHT;
        SystemConfiguration.setTransparentStatusBar(this, iconColor);
        // These two methods exist only from API 27; the window flags added below cover older
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        // Keeps the screen awake while shown and lets the window appear over the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SystemConfiguration.setTransparentStatusBar(this, iconColor);
        hideSystemUI();
        getSupportActionBar().hide();
        setContentView(R.layout.activity_charge_animation);
        batteryPctTv = findViewById(R.id.levelsatut);
        timeView = findViewById(R.id.timeTextView);
        dateView = findViewById((R.id.dateTextView));
        flashImage = findViewById(R.id.flash);
        animationView = findViewById((R.id.animationView));
        testView = getIntent().getBooleanExtra("testview", false);
        // Must run before the Glide call, which loads the saved path into animationView.
        loadAnimationSetting();
        Glide.with(getApplicationContext()).load(path).into(animationView);
        flashImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_out_in));

        findViewById(R.id.my_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View myView) {
                if (hide == 0) {
                    ChargeAnimation.this.finish();
                } else {

                    long clickTime = System.currentTimeMillis();
                    // Taps at 1000 and 1250 ms differ by 250, so the screen closes; at 1000 and
                    // 1400 ms they differ by 400, and the second tap becomes the new first.
                    if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
                        ChargeAnimation.this.finish();
                    }
                    // Recorded after the check so each tap is compared with the one just before
                    // it.
                    lastClickTime = clickTime;

                }
            }
        });
        // Initialize the Runnable for updating time
        updateTimeRunnable = new Runnable() {
            @Override
            public final void run() {
                // Reposts itself every second, so the clock keeps ticking until onDestroy removes
                // it.
                updateDateTime();
                handler.postDelayed(this, UPDATE_INTERVAL);
            }
        };

        // Start updating time
        handler.post(updateTimeRunnable);
    }


    /**
     * Sticky immersive mode: a swipe shows the bars only briefly before they hide again.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

    }


    /**
     * Must run before the content is loaded, since path feeds the animation and hide decides the
     * tap behaviour.
     */
    private void loadAnimationSetting() {
        SharedPreferences sharedPrefs = getSharedPreferences("sharedPrefs", MODE_PRIVATE);
        this.hide = sharedPrefs.getInt("hide", 0);
        this.path = sharedPrefs.getString("path", "");
    }

    /**
     * Called from onResume and undone in onPause. ACTION_BATTERY_CHANGED is sticky, so the
     * receiver gets the current battery state as soon as it is registered.
     */
    private void loadBatterySection() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_POWER_CONNECTED);
            registerReceiver(batteryInfoReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SetTextI18n")
    private void updateBatteryData(Intent intent) {
        // Broadcasts without EXTRA_PRESENT leave the stored values untouched.
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (level != -1 && scale != -1) {
                // The cast truncates, e.g. level 67 and scale 200 give 0.335, so 33 is shown.
                float batteryFraction = level / (float) scale;
                batteryPct = (int) (batteryFraction * 100);
                batteryPctTv.setText(("") + batteryPct + "%");
            }

            pluggedState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only runs while the activity is
        // in the foreground.
        unregisterReceiver(batteryInfoReceiver);
    }

    @Override
    public void onDestroy() {
        try {
            animationView.clearAnimation();
            flashImage.clearAnimation();

            // Without this the runnable would keep reposting itself and writing to views after the
            // activity is gone.
            handler.removeCallbacks(updateTimeRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        loadBatterySection();

    }

    /**
     * The formatters are built on every call with the current default locale, so a locale change
     * shows on the next tick. Time uses 24-hour form, e.g. 2:05 pm prints as 14:05.
     */
    private void updateDateTime() {
        // Get current date and time
        Date now = Calendar.getInstance().getTime();
        // Format time
        String timeStr = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now);
        timeView.setText(timeStr);
        // Format date
        String dateStr = new SimpleDateFormat("EEE, d MMMM", Locale.getDefault()).format(now);
        dateView.setText(dateStr);
    }
}
