/*
 * Shows live charging information for the device and keeps a history of charging sessions. A
 * battery broadcast receiver, registered in onCreate, first reads the level and plug state, then
 * opens or closes a session row through DatabaseHelper using a start marker in SharedPreferences,
 * and finally drives current sampling, the time-to-full estimate and the speed label. While power
 * is plugged, two main-thread Handler loops share a sample list: one samples the battery current
 * each second and the other averages the samples every three seconds. That average is the divisor
 * of the remaining-time estimate. The screen also shows GPS, Wi-Fi and Bluetooth state with
 * shortcuts to their settings, and loads Google Mobile Ads native and interstitial ads.
 */
package com.aldalin.superbattery.chargemonitor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.Section;
import com.github.anastr.speedviewlib.components.Style;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.aldalin.superbattery.chargemonitor.appUsage.deviceinformation;
import com.aldalin.superbattery.chargemonitor.appUsage.usageTracker;
import com.safedk.android.utils.Logger;

import ads2.NativeAdListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The receiver lives from onCreate to onDestroy. The one-second ticker thread lives from each
 * onResume to the next onPause.
 */
public class charge extends AppCompatActivity {
    private ImageView arrow;
    private TextView gpsdesable, wifienable, bleutoothenable;
    private TextView bluetoothdesable_btn, wifidesable_btn, gpsdesable_btn ;

    private LinearLayout gpsclick , wificlick , bluetoothclick;
    /**
     * The order inside onReceive matters: updateBatteryData must run first so that Addcharging and
     * speed see the fresh plugged and batteryLevel values of this broadcast.
     */
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.P)
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryData(intent);
            Addcharging();
            speed();
        }
    };
    public SpeedView speedView;
    private TextView capacityTV;

    private TextView voltageTv;
    private TextView tempTv, pluggedTv;
    private TextView batteryPctTv;
    public TextView chargeStatusTv, adsLoadingTv;
    public TextView chargerTypeTv;
    /**
     * Holds the last result of minutesBetween, and that method returns it again when parsing
     * fails.
     */
    public Long elapsedMinutes;
    private ImageView imageView;

    private TextView healthTv;

    private Intent intent1;

    public ImageView wifiimage ;
    private ImageView bluetoothimage ,gpsimage;


    public int batteryLevel;
    /**
     * Zero means no power source. Any nonzero value opens a charging session and keeps the current
     * sampler running.
     */
    private int plugged;
    /**
     * Set in initialize. The sampler reads it, so the sampler may only be posted after initialize
     * has run, which startMonitoring guarantees.
     */
    public static BatteryManager batteryManager;
    private Handler handler;
    private Thread timeLeftThread;
    /**
     * Last converted reading in milliamperes. It is not reset on unplug, because the sampler
     * simply stops, so the speed label keeps using the last value.
     */
    public int currentNow = 0;
    /**
     * Smallest time-to-full estimate seen so far. While the hours are 0, any new estimate replaces
     * it.
     */
    private int lowestRemainingHours, lowestRemainingMinutes;
    public ShimmerFrameLayout shimmerContainer;
    public DatabaseHelper databaseHelper;
    public int batteryCapacity;
    public TemplateView nativeAdTemplate;
    private InterstitialAd mInterstitialAd;
    /**
     * Holds only positive readings taken while plugged. The averager empties it each cycle, and
     * stopMonitoring empties it on unplug.
     */
    private final List<Integer> currentNowSamples = new ArrayList<>();
    private static final int SAMPLING_INTERVAL_MS = 1000; // Sampling interval in milliseconds
    private static final int AVERAGE_INTERVAL_MS = 3000; // Interval for calculating average current
    /**
     * Integer mean of the last sampling window. It stays 0 until the first window that has
     * samples, and it keeps its value when a window is empty.
     */
    private int currentAverageNow = 0;
    /**
     * Only the most recently created loading dialog; hideLoading can cancel only this one.
     */
    private Dialog dialogview;
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * While plugged, records the charge start unless the start marker says a session is open. While
     * unplugged, writes the plug-out row only if a start marker was saved.
     */
    @SuppressLint("SetTextI18n")
    private void Addcharging() {
        try {
            // Both branches depend on plugged having been refreshed by updateBatteryData just
            // before this call.
            if (plugged != 0) {
                // Battery is connected for charging
                // Plugged broadcasts repeat while charging; only the first one with no open session
                // starts a row.
                if (getSharedPreferences("MySharedPref", MODE_PRIVATE).getInt("chargecheck", 0) != 100) {
                    String currentDate = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                    // The row starts with the session start time and level. The plug-out values
                    // are passed later to AddPluggedOutData when the device is unplugged.
                    databaseHelper.addData(currentDate, "-", batteryLevel, 0, 0, 0, "");

                    // Save date and battery level at the start of charging to SharedPreferences
                    SharedPreferences.Editor editor = getSharedPreferences("MySharedPref", MODE_PRIVATE).edit();
                    editor.putString("date", currentDate);
                    editor.putInt("level", batteryLevel);
                    // 100 is the open-session marker that both branches compare against. It is
                    // reset to 0 only after a session row is closed.
                    editor.putInt("chargecheck", 100);
                    // apply updates the in-memory preferences at once, so the next broadcast
                    // already sees the marker even before the disk write finishes.
                    editor.apply();
                }
            } else {
                // Battery is not connected for charging
                SharedPreferences preferences1 = getSharedPreferences("MySharedPref", MODE_PRIVATE);
                String startDate = preferences1.getString("date", "");
                // With no saved start these defaults would be used, but the close branch runs only
                // when the marker is 100, and the marker is set together with date and level.
                int startBatteryLevel = preferences1.getInt("level", 0);
                int charging = preferences1.getInt("chargecheck", 0);
                if (charging == 100) {
                    String stopDate = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                    String currentDate = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH).format(Calendar.getInstance().getTime());
                    // The stored start date must be in the same format that minutesBetween and
                    // calculateChargingTime parse.
                    // The open session is the newest row. Once rows were deleted, the row count is not its ID.
                    Cursor newest = databaseHelper.getListContents();
                    newest.moveToFirst();
                    // For example, a start at 40% and an unplug at 60% after 30 minutes stores 30
                    // elapsed minutes and a projected "1h0min" still needed to reach 100%.
                    databaseHelper.AddPluggedOutData(newest.getInt(0), stopDate, batteryLevel, minutesBetween(startDate, currentDate), 1111, calculateChargingTime(startDate, currentDate, startBatteryLevel, batteryLevel));
                    // The session is closed, so later unplugged broadcasts leave its row alone.
                    preferences1.edit().putInt("chargecheck", 0).apply();
                }

            }
        } catch (Exception e) {
            // Any exception here, whether from the cursor read or the update, skips resetting the
            // marker to 0. The next unplugged broadcast then tries to close the session again.
            e.printStackTrace();

        }
    }
    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables", "MissingPermission"})
    private void checkbluetooth() {
        try {
            @SuppressLint("MissingPermission") BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            // A null default adapter means the device has no Bluetooth. That case is shown like
            // the disabled state, but with its own message.
            if (bluetoothAdapter == null) {
                bleutoothenable.setText("Device does not support Bluetooth");
                bluetoothimage.setBackgroundResource(R.drawable.cheked);

                bluetoothdesable_btn.setText(null);
                bluetoothdesable_btn.setBackground(null);
                bluetoothdesable_btn.setPadding(0, 0, 0, 0);
            } else if (!bluetoothAdapter.isEnabled()) {

                bluetoothimage.setBackgroundResource(R.drawable.cheked);
                bleutoothenable.setText(R.string.bluetooth_disable);
                bluetoothdesable_btn.setText(null);
                bluetoothdesable_btn.setBackground(null);
                bluetoothdesable_btn.setPadding(0, 0, 0, 0);
            } else {

                // When Bluetooth is on, the check image is cleared and the disable button gets its
                // bordered look and padding in pixels. This mirrors the Wi-Fi and GPS rows.
                bluetoothimage.setBackground(null);
                bleutoothenable.setText(R.string.bleutooth_enable);

                bluetoothdesable_btn.setText(R.string.desable);
                bluetoothdesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                bluetoothdesable_btn.setPadding(50, 30, 50, 30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")

    private void checkwifi() {
        try {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // These statuses are set only from onCreate. Coming back from a settings screen leaves
            // the shown state as it was when the activity was created.
            if (wifiManager.isWifiEnabled()) {

                wifienable.setText(R.string.wifi_enable);
                wifidesable_btn.setText(R.string.desable);
                wifiimage.setBackgroundResource(0);
                wifidesable_btn.setBackgroundResource(R.drawable.colored_border);
                wifidesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                wifidesable_btn.setPadding(50, 30, 50, 30);
            } else {
                wifiimage.setBackgroundResource(R.drawable.cheked);

                wifienable.setText(R.string.wifi_disable);

                wifidesable_btn.setText(null);
                wifidesable_btn.setBackground(null);
                wifidesable_btn.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the capacity through reflection on the hidden PowerProfile class. Any failure, whether
     * the class, constructor or method cannot be reached or the call throws, is caught and yields
     * 0.
     */
    public double getBatteryCapacity(Context context) {
        double capacity = 0;
        try {
            Object powerProfile;
            final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
            powerProfile = Class.forName(POWER_PROFILE_CLASS)
                    .getConstructor(Context.class)
                    .newInstance(context);
            // invoke returns an Object that is cast to Double and unboxed. A result of another
            // type throws and lands in the catch, which also leaves 0.
            capacity = (double) Class.forName(POWER_PROFILE_CLASS)
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity;

    }

    /**
     * Reads the "MyPrefs" file, not "MySharedPref", and never looks at the currentAverageNow
     * field. A missing key gives 0.
     */
    public static int getCurrentAverageNow(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return prefs.getInt("currentAverageNow", 0);
    }

    private TextView reminigHoursTV, reminigMinTV;

    /**
     * Runs on every plugged broadcast and replaces the handler each time. Callbacks must therefore
     * be removed from the old handler before this call, or the old loops would keep running
     * unreachable.
     */
    private void initialize() {
        batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        batteryCapacity = (int) getBatteryCapacity(this);
        handler = new Handler(Looper.getMainLooper());
        startSampling();
    }

    /**
     * Because ACTION_BATTERY_CHANGED is sticky, registering delivers the current battery state to
     * the receiver right away, without waiting for a change.
     */
    private void loadBatterySection() {
        try {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryInfoReceiver, batteryFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * updateCurrentBatteryLevel runs first because its startMonitoring sets batteryCapacity, which
     * updateRemainingTime needs. Any exception stops the remaining steps of this pass.
     */
    private void speed() {
        try {
            updateCurrentBatteryLevel();
            updateRemainingTime();
            updateSpeedLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The average runnable is posted here and re-posts itself every AVERAGE_INTERVAL_MS. The loops
     * of the previous broadcast are removed first, so one sampler and one averager run.
     */
    private void startMonitoring() {
        stopSampling();
        initialize();
        // Every plugged broadcast restarts both delays: the first sample comes one second after
        // the latest broadcast and the first average three seconds after it. Samples already
        // collected are kept.
        handler.postDelayed(calculateAverageRunnable, AVERAGE_INTERVAL_MS);
    }

    private void stopMonitoring() {
        stopSampling();
        // Dropping the samples keeps readings from one session out of the first average of the
        // next.
        currentNowSamples.clear(); // Clear collected samples
    }

    private void startSampling() {
        handler.postDelayed(sampleCurrentNowRunnable, SAMPLING_INTERVAL_MS);
    }

    private void stopSampling() {
        handler.removeCallbacks(sampleCurrentNowRunnable);
        handler.removeCallbacks(calculateAverageRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge);
        getSupportActionBar().hide();
        speedView = findViewById(R.id.speedView);
        chargeStatusTv = findViewById(R.id.charge_statu);
        chargerTypeTv = findViewById(R.id.plugedtv);
        databaseHelper = new DatabaseHelper(this);

        // Must exist before speed() below, because while unplugged stopMonitoring calls
        // removeCallbacks on it.
        handler = new Handler(Looper.getMainLooper());

        nativeAdTemplate = findViewById(R.id.my_template);

        shimmerContainer = findViewById(R.id.shimmer_view_container);
        shimmerContainer.startShimmer();
        adsLoadingTv = findViewById(R.id.ads_loading_txt);

        ArrayList<String> appInstallers = new ArrayList<>(
                Arrays.asList("com.android.vending", "com.google.android.feedback"));

        // Null when no installer is recorded, as for apps installed by hand, which keeps valid
        // false.
        String installer = getPackageManager().getInstallerPackageName(getPackageName());

        boolean valid = false;
        if (installer != null && appInstallers.contains(installer)) {
            valid = true;
        }

        // Ads are only loaded when the app was installed from the Play Store
        if (valid) {

            MobileAds.initialize(this);
            // The loaded native ad is handled by NativeAdListener, which receives this activity.
            AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native3))

                    .forNativeAd(new NativeAdListener(this))

                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());


        }

        speedView.clearSections();
        speedView.makeSections(5, Color.CYAN, Style.BUTT);
        // This clear discards the five sections made on the line above, so only the four sections
        // added next remain.
        speedView.clearSections();
        // Section bounds are fractions of the gauge range. The four sections cover 0 to 0.90, and
        // the top tenth has no colored section.
        speedView.addSections(
                new Section(0f, .10f, Color.RED),
                new Section(.10f, .40f, Color.YELLOW),
                new Section(.40f, .75f, Color.GREEN),
                new Section(.75f, .90f, Color.BLUE)
        );

        // The remaining-time views must be found before speed() runs below. Otherwise its display
        // step would throw and be swallowed by speed's catch.
        reminigHoursTV = findViewById(R.id.reminigHours);

        reminigMinTV = findViewById(R.id.reminigMin);


        // Runs before any broadcast, with plugged, batteryLevel and batteryCapacity still 0. The
        // remaining charge is 0 and the average is 0, so 0.0/0.0 gives NaN, which casts to 0 hours
        // and rounds to 0 minutes, and "0" "0" is shown.
        speed();
        loadBatterySection();

        gpsclick = findViewById(R.id.gpsclick);
        wificlick = findViewById(R.id.wificlick);
        bluetoothclick = findViewById(R.id.bluetoothclick);


        gpsdesable_btn = findViewById(R.id.disablegps);
        wifidesable_btn = findViewById(R.id.disablewifi);
        bluetoothdesable_btn = findViewById(R.id.disablebluetooth);

        gpsdesable = findViewById(R.id.gpstatus);
        gpsimage = findViewById(R.id.gpsimage);
        wifienable = findViewById(R.id.wifitatus);
        wifiimage = findViewById(R.id.wifiimage);
        bluetoothimage = findViewById(R.id.bleutoothimage);
        bleutoothenable = findViewById(R.id.bleutoothstatus);


        CheckGpsStatus();
        checkwifi();
        checkbluetooth();


        // Each click stores its settings intent in the shared intent1 field before starting it.
        gpsclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityWithLog(charge.this, intent1);
            }
        });
        wificlick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent1 = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityWithLog(charge.this, intent1);
            }
        });
        bluetoothclick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent1 = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityWithLog(charge.this, intent1);
            }
        });


    }

    @Override
    public void onDestroy() {
        // Removes only callbacks posted to the current handler. Since startMonitoring always
        // clears the old handler before replacing it, this covers both loops.
        unregisterReceiver(batteryInfoReceiver);
        stopSampling();
        super.onDestroy();
    }

    public void timeliftinfo(View v) {
        openDialog();
    }

    public void calculateTimeLeftToFullCharge(double remainingCap, double current, double percent) {
    }

    @SuppressLint("SetTextI18n")
    private void updateBatteryData(Intent intent) {
        // Power connect and disconnect intents do not carry EXTRA_PRESENT, so this check skips
        // them. Addcharging and speed then run with the plugged value of the previous battery
        // broadcast.
        if (intent.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false)) {
            try {
                switch (intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)) {
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        break;
                }
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                if (level != -1 && scale != -1) {
                    // For example, level 3 on a scale of 4 gives 0.75 × 100 = 75. If either extra
                    // is missing, the old batteryLevel is kept.
                    batteryLevel = (int) ((float) level / (float) scale * 100.0f);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // A missing extra reads as 0, which counts as unplugged for the session and the
                // sampling logic.
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

                switch (plugged) {

                    case BatteryManager.BATTERY_PLUGGED_AC:
                        chargerTypeTv.setText("" + (getString(R.string.battery_plugged_ac)));


                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        chargerTypeTv.setText("" + (getString(R.string.battery_plugged_usb)));

                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        chargerTypeTv.setText("" + (getString(R.string.battery_plugged_wireless)));

                        break;
                    // Covers 0 and any plug type other than AC, USB or wireless.
                    default:
                        chargerTypeTv.setText("" + (getString(R.string.battery_plugged_none)));
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (intent.getExtras() != null) {
                    final String technology = intent
                            .getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

                    if (technology != null && !"".equals(technology)) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void updateCurrentBatteryLevel() {
        // Plugged restarts both loops on every broadcast. Unplugged stops them and drops the
        // samples.
        if (plugged != 0) {
            startMonitoring();
        } else {
            stopMonitoring();
        }
    }

    private void updateRemainingTime() {
        double percent = batteryLevel * 0.01;
        // Capacity times the fraction already charged. For example, 4000 at 60% gives 2400 charged
        // and 1600 remaining; with an average of 1200 this gives rem 1.333, so 1 hour and
        // round(0.333 × 60) = 20 minutes.
        int chargeUnits = (int) (batteryCapacity * percent);
        int remainingCharge = batteryCapacity - chargeUnits;
        double rem = (double) remainingCharge / (double) currentAverageNow;
        int hour = (int) rem;
        int min = (int) Math.round((rem - (double)hour) * 60);
        // The estimate only moves down, so a single slower average does not raise the shown time.
        // While the stored hours are 0 the first test always passes, so under one hour every new
        // estimate is taken as is.
        if(lowestRemainingHours == 0 || hour < lowestRemainingHours || (hour == lowestRemainingHours && min < lowestRemainingMinutes)){
            lowestRemainingHours = hour;
            lowestRemainingMinutes = min;
        }
        displayLowestRemainingTime();
    }
    private void displayLowestRemainingTime() {
        // Display lowestRemainingHours and lowestRemainingMinutes on UI
        // Before the first average the division gives Integer.MAX_VALUE hours and -1 minutes,
        // which stays hidden.
        if(lowestRemainingHours >= 0 && lowestRemainingMinutes >= 0) {
            reminigHoursTV.setText(String.valueOf(lowestRemainingHours));
            reminigMinTV.setText(String.valueOf(lowestRemainingMinutes));
        }
        else{
            reminigHoursTV.setText(" ");
            reminigMinTV.setText(" ");
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public final void updateSpeedLabel() {



        // The checks are not exclusive; the last matching band sets the label.
        if (currentNow <= 0 && plugged == 0) {

            chargeStatusTv.setText(R.string.very_slow);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.red));

        }
        // A zero reading while unplugged matches both this band and the one above, and both set
        // the same text and color.
        if (currentNow >= 0 && currentNow <= 600) {
            chargeStatusTv.setText(R.string.very_slow);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.red));

        }
        if (currentNow > 600 && currentNow <= 1600) {
            chargeStatusTv.setText(R.string.slow);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.red));

        }
        if (currentNow > 1600 && currentNow <= 3000) {

            chargeStatusTv.setText(R.string.avarage);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.yellow));

        }
        if (currentNow > 3000&& currentNow <= 5000) {
            chargeStatusTv.setText(R.string.fast);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.green));

        }
        // The top band has no upper bound, so any reading above 5000 shows the fastest label in
        // blue.
        if (currentNow > 5000 ) {
            chargeStatusTv.setText(R.string.super_fast);
            chargeStatusTv.setTextColor(ContextCompat.getColor(this, R.color.blue));

        }
    }




    public void openDialog() {
        // A new dialog is built on every call; nothing here keeps a reference to close it later.
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.timeleft_info_dialog);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. Then the samples are cleared, MainActivity is
        // started, and this activity finishes.
        super.onBackPressed();
        currentNowSamples.clear();
        startActivityWithLog(this, new Intent(this, MainActivity.class));
        finish();

    }


    public void chargehistory(View view) {
        startActivityWithLog(this, new Intent(this, chargehistory.class));
    }

    public void appusage(View view) {
        // The ad loads asynchronously, so the next activity starts right away. The interstitial,
        // if it loads, is shown later from this activity.
        loadInterstitialAd(getString(R.string.inter4));
        startActivityWithLog(this, new Intent(this, usageTracker.class));
    }
        public void deviceinfo(View view) {
            loadInterstitialAd(getString(R.string.inter5));
            startActivityWithLog(this, new Intent(this, deviceinformation.class));
        }

        public final long minutesBetween(String dataTime, String time) {
            try {
                // The format must match the one Addcharging uses for stored dates, or parse throws
                // and the catch leaves the result unchanged.
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH);
                Date d1 = format.parse(dataTime);
                Date d2 = format.parse(time);

                // The absolute value makes the order of the two arguments irrelevant.
                long diff = Math.abs(d2.getTime() - d1.getTime());
                // TimeUnit conversion truncates, so a gap of 99 minutes 40 seconds gives 99.
                elapsedMinutes = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS);


            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a parse failure this returns the value stored by an earlier call.
            return elapsedMinutes;
        }

        @SuppressLint("SetTextI18n")
        public String calculateChargingTime(String startDate, String finalDate, int startLevel, int finalLevel) {
            SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy h:mm:ss a", Locale.ENGLISH);
            Date start, end;
            try {
                start = format.parse(startDate);
                end = format.parse(finalDate);
            } catch (ParseException e) {
                // A parse failure returns this text in place of a duration, so callers get a
                // string either way.
                return "Invalid date format";
            }

            // For example, 40% to 60% over 1,800,000 ms gives 90,000 ms per percent. The remaining
            // 40% then needs 3,600,000 ms, which is 60 minutes, and the result is "1h0min".
            long diff = end.getTime() - start.getTime();
            // Milliseconds needed per percent, projected onto the percent still missing
            int diffPercent = (int) ((float) diff / (finalLevel - startLevel));
            // With equal start and end levels the float division above gives infinity or NaN,
            // which cast to Integer.MAX_VALUE or 0 before this multiplication.
            long remainingMillis = (long) (100 - finalLevel) * diffPercent;

            int diffInMinutes = (int) TimeUnit.MILLISECONDS.toMinutes(remainingMillis);
            // Integer division splits the minutes, so 135 minutes becomes 2 hours and 15 minutes.
            int hours = diffInMinutes / 60;
            int minutes = diffInMinutes % 60;

            return ("" + hours + "h" + minutes + "min");
        }

        public final void loadInterstitialAd(String id) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // Passing false makes the loading dialog non-cancelable, so it stays until a load
            // callback hides it.
            showLoading(this, false);
            InterstitialAd.load(this, id, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                            Log.i("ContentValues", "onAdLoaded");
                            if (mInterstitialAd != null) {
                                // The ad is shown over this activity as soon as it arrives, and
                                // the loading dialog is closed after that.
                                mInterstitialAd.show(charge.this);
                            }
                            hideLoading();
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            Log.d("ContentValues", loadAdError.toString());
                            mInterstitialAd = null;
                            // On failure no ad is shown; the loading dialog is still closed so the
                            // screen is not blocked.
                            hideLoading();
                        }
                    });
        }
        public void showLoading(Activity activity, boolean state) {
            // Each call builds a fresh dialog and replaces the reference. An earlier dialog still
            // showing can then no longer be closed through hideLoading.
            dialogview = new Dialog(activity);
            dialogview.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialogview.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogview.setContentView(R.layout.loading_dialog);
            // The state argument decides whether the user can dismiss the dialog with back.
            dialogview.setCancelable(state);
            if (!dialogview.isShowing()) {
                if (!activity.isFinishing()) {
                    dialogview.show();
                }
            }
        }
        public void hideLoading() {
            // Does nothing when no dialog was ever created or it is already gone.
            if (dialogview != null && dialogview.isShowing()) {
                dialogview.cancel();
            }
        }
    /**
     * Runs every AVERAGE_INTERVAL_MS on the same handler as the sampler, so both loops touch
     * currentNowSamples on the main thread only.
     */
    private Runnable calculateAverageRunnable = new Runnable() {
        @Override
        public void run() {
            if (!currentNowSamples.isEmpty()) {
                int sum = 0;
                for (int sample : currentNowSamples) {
                    sum += sample;
                }

                // Integer mean: samples 1200, 1300 and 1250 give 3750 / 3 = 1250.
                int averageCurrentNow = sum / currentNowSamples.size();
                currentAverageNow = averageCurrentNow; // Update current average when sampling ends
                currentNowSamples.clear(); // Clear samples for next averaging cycle
            }

            // Re-posts even after an empty window; only stopSampling ends this loop.
            handler.postDelayed(this, AVERAGE_INTERVAL_MS);

        }
    };
    @SuppressLint("UseCompatLoadingForDrawables")
    public  void CheckGpsStatus() {
        try {

            LocationManager locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);


            if (locationManager.isProviderEnabled (LocationManager.GPS_PROVIDER)) {

                gpsdesable.setText(R.string.gps_enable);
                gpsdesable_btn.setText(R.string.desable);
                gpsimage.setBackgroundResource(0);
                gpsdesable_btn.setBackground(getResources().getDrawable(R.drawable.colored_border));
                gpsdesable_btn.setPadding(50,30,50,30);
            } else {
                gpsimage.setBackgroundResource(R.drawable.cheked);
                gpsdesable.setText(R.string.gps_disable);

                gpsdesable_btn.setText(null);
                gpsdesable_btn.setBackgroundResource(0);
                gpsdesable_btn.setPadding(0,0,0,0);

            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * Starts a new thread on each resume that posts a tick to the UI thread every second until the
     * thread is interrupted, which onPause does.
     */
    public void DisplayTimeLeft() {
        // Each resume creates a new thread. Only the newest one is kept in timeLeftThread for
        // onPause to interrupt.
        Thread t = new Thread() {

            @Override
            public void run() {
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(1000);  //1000ms = 1 sec
                        // A fresh runnable is posted to the main thread for every tick.
                        runOnUiThread(new UiTickRunnable());
                    } catch (InterruptedException e) {
                        interrupt(); // sleep cleared the flag; set it again to end the loop
                    }
                }
            }
        };

        timeLeftThread = t;
        t.start();


    }
    @Override
    public void onResume() {
        DisplayTimeLeft();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Relies on onResume having stored the thread first, which the lifecycle order of resume
        // before pause ensures.
        timeLeftThread.interrupt();
        super.onPause();
    }

    /**
     * Writes a fixed log line, then starts the activity. A null intent is logged but not started.
     */
    public static void startActivityWithLog(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }

    private Runnable sampleCurrentNowRunnable = new Runnable() {
        @Override
        public void run() {

            // Read on the main thread each second while the loop runs; batteryManager is set by
            // initialize before this runnable is first posted.
            int instantBatteryCurrent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
            // The digit count leaves out the minus sign, so -12345 has length 5.
            int length = String.valueOf(Math.abs(instantBatteryCurrent)).length();
            // Values with five or more digits are in microamperes; convert to milliamperes
            if (plugged != 0) {
                // For example, 1,250,000 becomes 1250 and -850,000 becomes 850. A 4-digit reading
                // such as 1500 is taken as already in milliamperes.
                if (length >= 5 && instantBatteryCurrent > 0) {
                    currentNow = instantBatteryCurrent / 1000;
                } else if (length >= 5 && instantBatteryCurrent < 0) {
                    currentNow = instantBatteryCurrent / -1000;
                } else {
                    currentNow = instantBatteryCurrent;
                }

                // Zero or negative readings, such as -1500 left unconverted, neither move the
                // gauge nor enter the average, but still remain in currentNow.
                if (currentNow > 0) {
                    speedView.speedTo(currentNow);
                    currentNowSamples.add(currentNow);
                }
            }

            // The loop keeps itself alive whatever the reading; only removeCallbacks on this
            // handler stops it.
            handler.postDelayed(this, SAMPLING_INTERVAL_MS);
        }
    };
}
