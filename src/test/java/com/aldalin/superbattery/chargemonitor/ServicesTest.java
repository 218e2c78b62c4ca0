/*
 * Robolectric tests of the two services MainActivity starts, and of the current-averaging helper.
 * Each service is built from the intent MainActivity queued, then fed charging broadcasts.
 * BatteryService's foreground notification is checked by inflating its custom RemoteViews.
 * ChargingTimeService's estimate is read from its notification text, and the average current it
 * samples is checked in the "MyPrefs" preferences. BatteryUtils is checked on its own for the mean
 * it keeps from each round of samples.
 */
package com.aldalin.superbattery.chargemonitor;

import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The two services started by MainActivity and the current averaging helper. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A plain broadcast is enough here because the services register their receivers in create;
     * the charging status extra is added to the shared battery intent.
     */
    private void charging(int level) {
        app.sendBroadcast(Batteries.changed(level, BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void currentNow(int microamps) {
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, microamps);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String estimate(ChargingTimeService service) {
        // Reads the text of the service's latest foreground notification, where the estimate is
        // shown.
        return shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT);
    }

    /** Builds the services that MainActivity starts, as the system would. */
    private List<Intent> servicesStartedByMainActivity() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Intent> started = new ArrayList<>();
        // Takes each queued service intent in start order; the tests rely on index 0 being
        // BatteryService and index 1 ChargingTimeService.
        for (Intent service; (service = shadowOf(main).getNextStartedService()) != null; ) {
            started.add(service);
        }
        return started;
    }

    @Test
    public void mainActivityStartsBatteryServiceWithOngoingNotification() {
        Intent service = servicesStartedByMainActivity().get(0);
        assertEquals(BatteryService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as the system
        // would.
        BatteryService battery = Robolectric.buildService(BatteryService.class, service).create().startCommand(0, 1).get();
        charging(57);
        Notification notification = shadowOf(battery).getLastForegroundNotification();
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // apply inflates the RemoteViews into real views so their TextViews can be read.
        View view = notification.contentView.apply(app, null);
        assertEquals(app.getString(R.string.battery_health_good), text(view, R.id.batteryHealthTextView));
        // The voltage is shown in volts.
        assertEquals("4.012 V", text(view, R.id.batteryVoltageTextView));
        assertEquals("30.5°C", text(view, R.id.batteryTempTextView));
    }

    /** Each later broadcast shows its own health, voltage and temperature in notification 1. */
    @Test
    public void batteryNotificationFollowsEachBroadcast() {
        Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
        charging(57);
        // Each row holds health, voltage in mV and temperature in tenths of a degree: 4350 shows
        // as "4.35 V" and 452 as "45.2°C".
        int[][] readings = {{BatteryManager.BATTERY_HEALTH_OVERHEAT, 4350, 452}, {BatteryManager.BATTERY_HEALTH_COLD, 3700, 101}};
        String[][] shown = {{app.getString(R.string.battery_health_overheat), "4.35 V", "45.2°C"},
                {app.getString(R.string.battery_health_cold), "3.7 V", "10.1°C"}};
        for (int i = 0; i < readings.length; i++) {
            app.sendBroadcast(Batteries.changed(57, BATTERY_PLUGGED_USB).putExtra(BatteryManager.EXTRA_HEALTH, readings[i][0])
                    .putExtra(BatteryManager.EXTRA_VOLTAGE, readings[i][1]).putExtra(BatteryManager.EXTRA_TEMPERATURE, readings[i][2]));
            shadowOf(Looper.getMainLooper()).idle();
            // Every update is posted under notification id 1, so reading id 1 gives the latest
            // readout.
            View view = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1).contentView.apply(app, null);
            assertEquals(shown[i][0], text(view, R.id.batteryHealthTextView));
            assertEquals(shown[i][1], text(view, R.id.batteryVoltageTextView));
            assertEquals(shown[i][2], text(view, R.id.batteryTempTextView));
        }
    }

    @Test
    public void chargingTimeServiceNotifiesEstimateFromStoredAverage() {
        Intent service = servicesStartedByMainActivity().get(1);
        assertEquals(ChargingTimeService.class.getName(), service.getComponent().getClassName());
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("currentTimeLeftNow", 190).commit();
        // The stored 190 mA is in place before the service starts, so the first broadcast already
        // has an average to divide by.
        ChargingTimeService time = Robolectric.buildService(ChargingTimeService.class, service).create().startCommand(0, 1).get();
        charging(75);
        // The 25% still to charge of the 1000 mAh that Robolectric's power profile reports, at 190 mA: 1.316 h, 78.9 minutes.
        assertEquals("Estimated time: 1 hours 19 minutes", estimate(time));
    }

    /** Both notifications of MainActivity's services stay posted side by side. */
    @Test
    public void bothServiceNotificationsStay() throws Exception {
        for (Intent service : servicesStartedByMainActivity()) {
            // Each service class is loaded by the name in its intent, so the loop builds whatever
            // services MainActivity queued.
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
        charging(57);
        int estimates = 0;
        int readouts = 0;
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // String.valueOf turns a missing text into "null", so a notification with no text is
            // not counted.
            estimates += String.valueOf(n.extras.getString(Notification.EXTRA_TEXT)).startsWith("Estimated time: ") ? 1 : 0;
            // Only the battery readout uses a custom content view.
            readouts += n.contentView != null ? 1 : 0;
        }
        assertEquals(1, estimates);
        assertEquals(1, readouts);
    }

    /** A stored 0 keeps the estimate at 0 without dividing; the first round's mean current is then stored, then a lower one. */
    @Test
    public void storedZeroThenFirstAndLowerAveragesAreStored() {
        currentNow(-300000);
        ChargingTimeService time = Robolectric.buildService(ChargingTimeService.class).create().startCommand(0, 1).get();
        charging(75);
        // With no stored average, the estimate stays at 0 hours 0 minutes.
        assertEquals("Estimated time: 0 hours 0 minutes", estimate(time));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // After three seconds of sampling, the mean of -300000 µA is stored as 300 mA.
        assertEquals(300, app.getSharedPreferences("MyPrefs", 0).getInt("currentTimeLeftNow", 0));
        currentNow(500000);
        // A higher current does not replace the stored average.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(300, time.getCurrentTimeLeftNow());
        charging(75);
        // 25% of 1000 mAh is 250 mAh, and at 300 mA that is 0.833 h, or 50 minutes.
        assertEquals("Estimated time: 0 hours 50 minutes", estimate(time));
        currentNow(-200000);
        // The next broadcast stores the lower 200 mA average.
        charging(75);
        assertEquals(200, time.getCurrentTimeLeftNow());
    }

    /** A device that reports charging current as positive milliamps is sampled too. */
    @Test
    public void positiveMilliampsWhileChargingAreStored() {
        currentNow(1500);
        ChargingTimeService time = Robolectric.buildService(ChargingTimeService.class).create().startCommand(0, 1).get();
        charging(75);
        // 1500 is stored as it is, with no change of scale or sign.
        assertEquals(1500, time.getCurrentTimeLeftNow());
    }

    /** Repeated broadcasts keep one sampling task, and none runs after onDestroy. */
    @Test
    public void oneSamplingTaskRunsUntilDestroy() {
        currentNow(-300000);
        ServiceController<ChargingTimeService> controller = Robolectric.buildService(ChargingTimeService.class).create().startCommand(0, 1);
        charging(75);
        charging(75);
        // Returns the live list, so samples added later show up in it.
        List<?> samples = ChargingTimeService.getCurrentNowSamples(controller.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        // Four samples in 900 ms means the two broadcasts left one sampling task running.
        assertEquals(4, samples.size());
        controller.destroy();
        samples.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(0, samples.size());
    }

    @Test
    public void batteryUtilsKeepsEachRoundsMean() {
        BatteryUtils utils = new BatteryUtils();
        currentNow(1000);
        // Starting the averaging takes a first sample at once; idle runs it, so the first mean is
        // that single 1000 reading.
        utils.startAveragingCurrentNow(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1000, utils.getCurrentAverageNow());
        currentNow(3001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        currentNow(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3001, utils.getCurrentAverageNow());
        currentNow(5001);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Each assert reads the mean of the last finished round, not the reading just set; 4500
        // lies between the 4000 and 5001 readings.
        assertEquals(4500, utils.getCurrentAverageNow());
    }
}
