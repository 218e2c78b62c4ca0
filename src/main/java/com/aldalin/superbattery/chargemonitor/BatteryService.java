/*
 * A foreground service that keeps a notification showing battery health, temperature and voltage.
 * onCreate registers two receivers for the same three actions. The inner batteryInfoReceiver
 * parses each intent in updateBatteryData and rebuilds the custom notification, while a
 * BatteryBroadcastReceiver instance handles the alarms and notices; onDestroy unregisters both.
 * The first notification build calls startForeground, and later updates swap the contentView on
 * the stored Notification and re-post it under the same ID. The string fields keep their last
 * values when a broadcast lacks a valid reading.
 */
package com.aldalin.superbattery.chargemonitor;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

public class BatteryService extends Service {

    private static final String CHANNEL_ID = "BatteryNotificationChannel";
    private static final int NOTIFICATION_ID = 1;

    public String batteryHealth;
    public String batteryTemperature;
    public String batteryVoltage;
    /**
     * Null until the first update; whether it is null decides between startForeground and a plain
     * notify.
     */
    private Notification batteryNotification;
    private Timer timer;
    private TimerTask timerTask;
    private final long UPDATE_INTERVAL = 15 * 60 * 1000;

    private BatteryBroadcastReceiver batteryReceiver;

    public BatteryService() {
    }

    private void loadBatterySection() {
        try {
            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery status
            // at once, and the first notification is built soon after onCreate.
            registerReceiver(batteryInfoReceiver, batteryFilter);
        } catch (Exception e) {

            // On failure the exception is only printed; the service then receives no battery data,
            // and no notification is built.
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        // This channel ID differs from CHANNEL_ID. Re-creating the channel on every update only
        // updates the existing one.
        String NOTIFICATION_CHANNEL_ID = "com.aldalin.superbattery.chargemonitor";
        String channelName = "Secret";
        NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        NotificationCompat.Builder notificationBuilder = null;
        RemoteViews remoteViews = new RemoteViews(this.getPackageName(), R.layout.noti_layout);

        // String concatenation turns a field that is still null into the text "null" until a valid
        // reading arrives.
        remoteViews.setTextViewText(R.id.batteryHealthTextView, "" + batteryHealth);
        remoteViews.setTextViewText(R.id.batteryVoltageTextView, "" + batteryVoltage);
        remoteViews.setTextViewText(R.id.batteryTempTextView, "" + batteryTemperature);


        // The first build goes through startForeground so that the service runs in the foreground
        // with this notification.
        if (batteryNotification == null) {
            Intent notificationIntent = new Intent(this, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
            notificationBuilder.setOngoing(true)
                    .setContentTitle(getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setCustomContentView(remoteViews)
                    .setContentTitle("")
                    .setSound(null)
                    .setSilent(true)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(Notification.CATEGORY_SERVICE);
            batteryNotification = notificationBuilder.build();
            startForeground(NOTIFICATION_ID, batteryNotification);
        } else {
            // Only the custom view is replaced; the title, icon, tap intent and priority stay as
            // first built, and notify with the same ID updates the notification in place.
            batteryNotification.contentView = remoteViews;
            manager.notify(NOTIFICATION_ID, batteryNotification);
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateBatteryData(Intent batteryStatus) {
        // Readings are parsed only when a battery is reported present; otherwise the fields and
        // the notification stay unchanged.
        boolean present = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);
        if (present) {
            int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            // Health values not listed here, such as unknown, leave batteryHealth at its previous
            // value.
            switch (health) {
                case BatteryManager.BATTERY_HEALTH_COLD:
                    batteryHealth = getString(R.string.battery_health_cold);
                    break;
                case BatteryManager.BATTERY_HEALTH_DEAD:
                    batteryHealth = getString(R.string.battery_health_dead);
                    break;
                case BatteryManager.BATTERY_HEALTH_GOOD:
                    batteryHealth = getString(R.string.battery_health_good);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                    batteryHealth = getString(R.string.battery_health_overheat);
                    break;
                case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                    batteryHealth = getString(R.string.battery_health_over_voltage);
                    break;
                case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                    batteryHealth = getString(R.string.battery_health_unspecified_failure);
                    break;
            }

            int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            if (temperature > 0) {
                // The extra is in tenths of a degree Celsius: 312 gives 31.2°C. Zero or negative
                // readings are skipped and keep the previous text.
                batteryTemperature = (float) temperature / 10 + "°C";
            }

            int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            if (voltage > 0) {
                // The extra is in millivolts: 4200 gives "4.2 V".
                batteryVoltage = (double) voltage / 1000 + " V";
            }

            // The notification code needs API 26; below it, the fields still update but no
            // notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startMyOwnForeground();
            }
        }
    }

    /**
     * Each broadcast updates the data and the notification from its own intent.
     */
    private final BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcast received
            Log.d("BatteryInfo", "Broadcast received");
            updateBatteryData(intent);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        loadBatterySection();
        batteryReceiver = new BatteryBroadcastReceiver();
        IntentFilter batteryFilter = new IntentFilter();
        batteryFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        batteryFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // This receiver instance lives as long as the service, which lets its animation and alarm
        // flags persist between broadcasts.
        registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister the receivers when the service is destroyed
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(batteryInfoReceiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is not recreated until something starts it again.
        return START_NOT_STICKY;
    }
}
