/*
 * Runs as a foreground service that shows an estimated charging time in a notification. A receiver
 * for battery-changed broadcasts records the level, the instantaneous current and the design
 * capacity, and rebuilds the notification while the battery is charging or full. Each rebuild
 * restarts two looping tasks on the main-thread Handler: one samples the scaled current every 200
 * ms, and the other averages the samples every 3 s and may save that average in the "MyPrefs"
 * preferences under currentTimeLeftNow. The estimate divides the capacity still to charge by that
 * saved average, so it shows 0 hours 0 minutes until an average has been saved.
 */
package com.aldalin.superbattery.chargemonitor;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class ChargingTimeService extends Service {

    private static final int SAMPLING_INTERVAL_MS = 1000;
    private static final int AVERAGE_INTERVAL_MS = 10000;
    public int batteryCapacity;
    public int batteryLevel;
    public int currentNow;
    /**
     * Set from currentNow by each calculateChargingTime call. The sampling task reads it every 200
     * ms, so the samples repeat the value from the latest call.
     */
    public int chargingCurrent = 0;
    public int hours;
    public int minutes;
    private BroadcastReceiver chargingStateReceiver;
    /**
     * The sampling task fills this list and the averaging task empties it. Both run on the same
     * Handler, so they never overlap.
     */
    private List<Integer> currentNowSamples = new ArrayList<>();
    /**
     * Sampling every 200 ms and averaging every 3000 ms gives about 15 samples per average.
     */
    private static final int SAMPLING_INTERVAL_MS_DESCHARGING = 200;
    private static final int AVERAGE_INTERVAL_MS_DESCHARGING = 3000;

    private int currentAverageNow=0;
    private int currentTimeLeftNow=0;
    public int averageNow = 0;
    /**
     * Stays false until this service instance writes an average. While it is false, a write
     * happens only when nothing is stored yet; once it is true, only a lower average replaces the
     * stored value.
     */
    public boolean timeSaved = false;
    // Handler() binds to the calling thread's Looper; the service is created on the main thread.
    private final Handler handler = new Handler();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Start the notification
        updateNotification();

        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // not read here.
        return START_STICKY;
    }

    /**
     * Recomputes the estimate on every call; reusing id 2 in startForeground replaces the existing
     * notification instead of adding one.
     */
    private void updateNotification() {
        String chargingTime = calculateChargingTime();

        // The channel id must match the one created in onCreate on Android O and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "charging_channel")
                .setSmallIcon(R.drawable.b)
                .setContentTitle("Charging Time")
                .setContentText("Estimated time: " + chargingTime)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        Notification notification = builder.build();

        // Show the notification and keep it alive
        startForeground(2, notification); // BatteryService posts its readout under id 1
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Create the notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "charging_channel", "Charging Channel", NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Register the broadcast receiver to listen for charging state changes
        chargingStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                    // A full battery counts as charging, so the notification keeps refreshing at
                    // 100%.
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                            || status == BatteryManager.BATTERY_STATUS_FULL;

                    // Get the battery level


                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                    if (level != -1 && scale != -1) {
                        // Example: level 45 on scale 100 gives 45. When either extra is missing,
                        // the previous level is kept.
                        batteryLevel = (int) ((level / (float) scale) * 100);


                    }

                    BatteryManager mBatteryManager =
                            (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
                    // Read from BatteryManager rather than from the intent. Its sign and scale are
                    // normalised in calculateChargingTime.
                    currentNow = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

                    // Get the battery capacity

                    batteryCapacity = (int) getBatteryCapacity(context);



                    if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                        // Nothing to do when the power source is connected


                    } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                        // Power source disconnected, refresh notification

                        refreshNotification(ChargingTimeService.this);



                    }

                    // Each charging broadcast rebuilds the notification and restarts the tasks.
                    // Samples already in the list are kept for the next average.
                    if (isCharging) {


                        // Charging, estimate and display charging time

                        refreshNotification(ChargingTimeService.this);


                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // Registering for the sticky battery broadcast delivers the current battery state to the
        // receiver straight away, on the main thread.
        registerReceiver(chargingStateReceiver, filter);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering stops further rebuilds. Removing the Handler callbacks ends the two
        // self-reposting tasks, which would otherwise keep running.
        unregisterReceiver(chargingStateReceiver);
        handler.removeCallbacksAndMessages(null);
        // Stop the foreground service
        stopForeground(true);
    }

    /**
     * Each call sets chargingCurrent and restarts the sampling and averaging tasks on the service's
     * Handler.
     */
    private String calculateChargingTime() {


        // Values of five or more digits are scaled down by 1000
        if (String.valueOf(Math.abs(currentNow)).length() >= 5) {
            // Both signs end up positive after the Math.abs below. For example, -1500000 becomes
            // -1500 and then 1500, while a four-digit reading such as 850 is used as it is.
            if (currentNow > 0) {
                chargingCurrent = currentNow / -1000;
            } else if (currentNow < 0) {
                chargingCurrent = currentNow / 1000;
            } else {
                chargingCurrent = currentNow;
            }
        } else {
            chargingCurrent = currentNow;
        }
        chargingCurrent = Math.abs(chargingCurrent);

        // The tasks of an earlier call are dropped, so one pair runs at a time.
        handler.removeCallbacksAndMessages(null);




        // Reposts itself every 200 ms and appends chargingCurrent only when it is at least 100, so
        // lower readings never enter the average.
        Runnable samplingTask = new Runnable() {
            @Override
            public void run() {
                // Perform battery info collection
                if (chargingCurrent >= 100 ){
                    getCurrentNowSamples(ChargingTimeService.this).add(chargingCurrent);


                }

                // Schedule the next execution
                handler.postDelayed(this, SAMPLING_INTERVAL_MS_DESCHARGING);
            }
        };

        // Reposts itself every 3000 ms. When the list is empty it only reschedules.
        Runnable averagingTask = new Runnable() {
            @Override
            public void run() {
                // Perform battery info calculation

                if (!getCurrentNowSamples(ChargingTimeService.this).isEmpty()) {
                    int total = 0;
                    for (int sample : (List<Integer>) getCurrentNowSamples(ChargingTimeService.this)) {
                        total += sample;
                    }

                    // Integer division truncates: samples 1200, 1201 and 1203 total 3604 and
                    // average 1201.
                    averageNow = total / getCurrentNowSamples(ChargingTimeService.this).size();
                    // The first average is stored, then any lower one, only while the screen is
                    // on and unlocked.
                    if (timeSaved == false){
                        if (getCurrentTimeLeftNow() == 0){
                            if (isScreenInTimeoutState(getApplicationContext()) == false){
                                timeSaved = true;
                                final SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = sharedPref.edit();
                                // The value stored is an average current, which the estimate below
                                // uses as its divisor.
                                editor.putInt("currentTimeLeftNow", averageNow);








                                editor.apply();
                            }
                        }
                    }else {
                        // Example: with 1500 stored, a new average of 1200 replaces it, while 1600
                        // leaves 1500 in place.
                        if (getCurrentTimeLeftNow() > averageNow){
                            if (isScreenInTimeoutState(getApplicationContext()) == false){
                                timeSaved = true;
                                final SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                                final SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putInt("currentTimeLeftNow", averageNow);
                                editor.apply();
                            }
                        }

                    }



                    // The list is cleared only after an average is taken, so each average covers
                    // the samples since the previous one.
                    getCurrentNowSamples(ChargingTimeService.this).clear();
                }

                // Schedule the next execution
                handler.postDelayed(this, AVERAGE_INTERVAL_MS_DESCHARGING);
            }
        };

        // Start the tasks
        handler.post(samplingTask);
        // Posted runs start only after this call returns on the main thread, so the estimate below
        // uses the value saved by earlier averages.
        handler.post(averagingTask);




        int storedAverage = getCurrentTimeLeftNow();

        // When nothing is stored, hours and minutes keep their previous values, which start at 0.
        if (storedAverage > 0) {
            // Example: the 50% still to charge of 5000 mAh over 1000 gives 2.5, shown as 2 hours
            // 30 minutes.
            double hoursDouble = ((double) (100 - batteryLevel) * 0.01 * batteryCapacity) / storedAverage;

            hours = (int) hoursDouble;
            // Example: 2.26 hours rounds to 136 minutes, and subtracting 120 leaves 16 minutes.
            minutes = (int) Math.round(hoursDouble * 60) - (hours * 60);
        }


        return hours + " hours " + minutes + " minutes";
    }


    /**
     * Returns the service's own list rather than a copy, so the tasks' add and clear calls act on
     * the shared samples.
     */
    public static List getCurrentNowSamples(ChargingTimeService service){
        return service.currentNowSamples;
    }

    public int getCurrentAverageNow(Context context) {
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return sharedPref.getInt("currentAverageNow", 0);
    }

    /**
     * Reads the same "MyPrefs" entry that the averaging task writes, and returns 0 when the key is
     * absent.
     */
    public int getCurrentTimeLeftNow(){
        SharedPreferences sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return sharedPref.getInt("currentTimeLeftNow", 0);
    }





    public boolean isScreenInTimeoutState(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // True when the screen is not interactive or the keyguard is locked.
        return !powerManager.isInteractive() || keyguardManager.isKeyguardLocked();
    }




    /**
     * Lets the receiver's anonymous class rebuild the notification through the service instance.
     */
    public static void refreshNotification(ChargingTimeService service) {
        service.updateNotification();
    }








    /**
     * Creates the platform's internal PowerProfile by reflection and calls its getBatteryCapacity.
     * Any failure, such as the class or method being unavailable, is logged and leaves the result
     * at 0.
     */
    public double getBatteryCapacity(Context context) {
        double batteryCapacity = 0;

        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class)
                    .newInstance(context);

            batteryCapacity = (double) Class.forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return batteryCapacity;
    }
}
