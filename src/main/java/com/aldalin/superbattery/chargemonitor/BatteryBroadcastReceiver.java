/*
 * Handles battery broadcasts and acts on them. Each onReceive reads the user's settings from
 * "sharedPrefs": the maximum level, the alarm switch and the animation switch. It may start the
 * charging animation activity when charging begins, and it posts notices when the battery reaches
 * the full or low threshold. When the level reaches the configured maximum while plugged in, it
 * also opens the batteryalarm activity under a wake lock. The animation and
 * batteryAlarmActivityStarted flags are instance fields, so they only suppress repeats for as long
 * as the same receiver object stays registered, as it does inside BatteryService.
 */
package com.aldalin.superbattery.chargemonitor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.core.app.NotificationCompat;

import com.aldalin.superbattery.chargemonitor.chargingAnimation.ChargeAnimation;

public class BatteryBroadcastReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "BatteryNotificationChannel1";
    private static final int NOTIFICATION_ID = 3; // BatteryService and ChargingTimeService use 1 and 2
    private static final String PREF_NAME = "BatteryAlarmActivityPrefs";
    private static final String PREF_KEY_ACTIVITY_STARTED = "ActivityStarted";
    public int maxBatteryLevel;
    public boolean alarmEnabled;
    public int currentLevel;
    public int batteryScale;
    /**
     * Set to true after the first full-charge alarm; nothing shown resets it, so this instance
     * raises that alarm at most once.
     */
    private boolean batteryAlarmActivityStarted = false;
    private PowerManager.WakeLock wakeLock;
    private static final int BATTERY_THRESHOLD = 80;
    /**
     * True once the animation has started for the current charging session; onReceive clears it on
     * any non-charging broadcast, so the next plug-in can start the animation again.
     */
    private boolean animation = false;

    private void createNotificationChannel(Context context) {
        // Channels exist only from API 26. Creating a channel whose ID already exists just updates
        // its name and description, so calling this on every broadcast is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "battery";
            String description = "battery";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private boolean hasBatteryAlarmActivityStarted() {
        return batteryAlarmActivityStarted;
    }

    private boolean hasBatteryAlarmActivityStarted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(PREF_KEY_ACTIVITY_STARTED, false);
    }

    private boolean loadAnimationSetting(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        return preferences.getBoolean("enable", false);
    }

    /**
     * Every message uses the same NOTIFICATION_ID, so a low-battery notice replaces a full-charge
     * notice and the reverse; tapping either one opens MainActivity and dismisses it.
     */
    private void showNotification(Context context, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_battery)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    private void startOrStopAnimation(boolean isCharging, Context context) {
        Intent intent = new Intent(context, ChargeAnimation.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isCharging) {
            context.startActivity(intent);

            // The lock is created once and kept in the field, so later isHeld checks refer to the
            // same lock.
            if (wakeLock == null) {
                wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::AnimationWakelockTag");
            }
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire(10 * 60 * 1000L); // Acquire the WakeLock with a timeout of 10 minutes
            }
        } else {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release(); // Release the WakeLock
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        createNotificationChannel(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPrefs", Context.MODE_PRIVATE);
        maxBatteryLevel = sharedPreferences.getInt("max", 100);
        alarmEnabled = sharedPreferences.getBoolean("alarm", true);
        int plugStatusInt = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // Both CHARGING and FULL count as charging; a missing extra yields -1, which counts as not
        // charging.
        boolean isCharging = plugStatusInt == BatteryManager.BATTERY_STATUS_CHARGING || plugStatusInt == BatteryManager.BATTERY_STATUS_FULL;
        int pluggedType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);

        // The animation starts only once per charging session and only while the "enable" setting
        // is on. If the setting is off, the flag stays false, so a later broadcast can still start
        // the animation once the user enables it.
        if (!animation && isCharging && pluggedType != 0) {
            if (loadAnimationSetting(context)) {
                startOrStopAnimation(isCharging, context);
                animation = true;
            }
        }

        if (!isCharging) {
            animation = false;
        }

        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
            currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // The float cast avoids integer division. For example, level 85 and scale 100 give
            // 85.0, where 85/100 in ints would be 0. The result is compared with max, which
            // defaults to 100.
            float batteryPct = (currentLevel / (float) batteryScale) * 100;

            // All four conditions must hold: at or above the maximum, on external power, the alarm
            // setting on, and no earlier alarm from this instance.
            if (batteryPct >= maxBatteryLevel && plugged != 0 && alarmEnabled && !hasBatteryAlarmActivityStarted()) {
                showNotification(context, context.getString(R.string.battery_full));
                onbatterycharged(context);
                batteryAlarmActivityStarted = true;
            }
        }

        // If the level and scale extras are missing, both default to -1, -1/-1*100 gives 100, and
        // no low notice is posted.
        if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED) || intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {
            currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            float batteryPct = (currentLevel / (float) batteryScale) * 100;

            // For example, 14 of 100 while unplugged gives 14%, which is at most 15, so a notice
            // is posted. No flag limits it, so every matching broadcast posts the notice again.
            if (batteryPct <= 15 && plugged == 0) {
                showNotification(context, context.getString(R.string._Battery_low));
            }
        }
    }

    /**
     * Acquires a separate partial wake lock with a 10-minute timeout, then starts batteryalarm in
     * a new task with CLEAR_TOP, so an existing instance on top of the stack is reused rather than
     * stacked.
     */
    public void onbatterycharged(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Acquire a new WakeLock with a timeout of 10 minutes
        powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag").acquire(10 * 60 * 1000L);

        Intent alarmIntent = new Intent(context, batteryalarm.class);
        alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(alarmIntent);
    }
}
