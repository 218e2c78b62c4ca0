/*
 * Robolectric tests for the charge screen: the charger type, the speed label and colour from the
 * sampled current, the time to full from the averaged current, the radio status lines with their
 * settings links, and the menu links. Plug-in and plug-out broadcasts must leave exactly one
 * closed history row per charge, even across screen restarts, and the sampling thread must stop
 * with the screen. The static helpers text, click and assertThreads are shared with
 * BatteryInfoTest.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.aldalin.superbattery.chargemonitor.appUsage.deviceinformation;
import com.aldalin.superbattery.chargemonitor.appUsage.usageTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChargeTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void battery(int level, int plugged) {
        app.sendStickyBroadcast(Batteries.changed(level, plugged));
        // The broadcast is sticky, so a receiver registered later still gets the latest state;
        // idling lets the screen's receiver handle it before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the view showing this word, as the user does (android:onClick in the layout). */
    static void click(Activity a, String word) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match, and fails at get(0) when no view shows the word.
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits up to 2 s for the threads that the activity started to come to the expected count. */
    static void assertThreads(long expected, Activity a) throws InterruptedException {
        // -1 never equals a count, so the loop always samples at least once; 20 tries 100 ms apart
        // give the 2 s limit.
        long live = -1;
        for (int i = 0; i < 20 && live != expected; i++) {
            Thread.sleep(100);
            // Counts only the inner-class threads of this activity's class whose this$0 enclosing
            // instance is this very screen, so threads belonging to other screens in the same test
            // are left out.
            live = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getEnclosingClass()
                    == a.getClass() && ReflectionHelpers.getField(t, "this$0") == a).count();
        }
        assertEquals(expected, live);
    }

    private String next(Activity a) {
        android.content.Intent i = shadowOf(a).getNextStartedActivity();
        // An explicit intent gives its class name, and an implicit one, such as a settings action,
        // gives its action.
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void chargeScreenShowsChargerSpeedTimeToFullStatusAndLinks() {
        // 700 mA into the 1000 mAh PowerProfile battery at 10 %: 900/700 h = 1 h 17 min.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 700000);
        charge c = Robolectric.buildActivity(charge.class).setup().get();
        battery(10, BatteryManager.BATTERY_PLUGGED_USB);
        assertEquals("USB", text(c, R.id.plugedtv));
        // Four seconds of samples form the first average, and the second broadcast then computes
        // the estimate from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        battery(10, BatteryManager.BATTERY_PLUGGED_USB);
        // 700 mA lies in the 601 to 1600 band, hence "Slow".
        assertEquals("Slow", text(c, R.id.charge_statu));
        assertEquals("1", text(c, R.id.reminigHours));
        assertEquals("17", text(c, R.id.reminigMin));
        assertEquals("Wi-Fi is on", text(c, R.id.wifitatus));
        assertEquals("GPS is on", text(c, R.id.gpstatus));
        assertEquals("Bluetooth is off", text(c, R.id.bleutoothstatus));

        c.findViewById(R.id.gpsclick).performClick();
        // next consumes each started intent, so every link is checked right after its click.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(c));
        c.findViewById(R.id.wificlick).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(c));
        c.findViewById(R.id.bluetoothclick).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(c));
        click(c, "History");
        assertEquals(chargehistory.class.getName(), next(c));
        click(c, "App usage");
        assertEquals(usageTracker.class.getName(), next(c));
        click(c, "Device info");
        assertEquals(deviceinformation.class.getName(), next(c));
        click(c, "Time left info");
        // Time left info opens a dialog rather than an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A charge started and ended on the charge screen appears in the history, once closed. */
    @Test
    public void chargeStartedAndEndedOnChargeScreenAppearsInHistory() {
        // A session deleted earlier: the new session's ID is no longer the row count.
        DatabaseHelper db = new DatabaseHelper(app);
        db.addData("Jan 05, 2024 1:00:00 PM", "-", 5, 0, 0, 0, "");
        db.removeSingleRow(1);
        Robolectric.buildActivity(charge.class).setup();
        battery(10, BatteryManager.BATTERY_PLUGGED_AC);
        // Repeated plug-in broadcasts at 10 % open only one session.
        battery(10, BatteryManager.BATTERY_PLUGGED_AC);
        battery(30, 0);
        // Later broadcasts on battery leave the closed session alone.
        battery(25, 0);
        chargehistory h = Robolectric.buildActivity(chargehistory.class).setup().get();
        // Only one row remains: the deleted row is gone, and the two plug-in broadcasts made a
        // single session, closed at 30 % by the unplug.
        assertEquals(1, h.recyclerView.getChildCount());
        View row = h.recyclerView.getChildAt(0);
        assertEquals("10", ((TextView) row.findViewById(R.id.plugedinLevel)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.plugedoutLevel)).getText().toString());
    }

    /** Each charge is one closed row, with the screen left open or reopened during a charge. */
    @Test
    public void eachChargeIsOneClosedSession() {
        ActivityController<charge> screen = Robolectric.buildActivity(charge.class).setup();
        battery(20, BatteryManager.BATTERY_PLUGGED_USB);
        // The screen is destroyed while charging, yet the next screen's unplug at 40 % still
        // closes the session opened at 20 %.
        screen.pause().stop().destroy();
        Robolectric.buildActivity(charge.class).setup();
        battery(40, 0);
        battery(45, BatteryManager.BATTERY_PLUGGED_USB);
        battery(70, 0);
        StringBuilder sessions = new StringBuilder();
        for (Cursor rows = new DatabaseHelper(app).getListContents(); rows.moveToNext(); ) {
            sessions.append(rows.getInt(3)).append('-').append(rows.getInt(4)).append(' ');
        }
        // Columns 3 and 4 hold the plug-in and plug-out levels, and newest first puts "45-70"
        // before "20-40".
        assertEquals("45-70 20-40 ", sessions.toString());
    }

    /** An estimate under an hour shows; nothing shows before the first average. */
    @Test
    public void timeToFullUnderAnHourShowsOnceAveraged() {
        // 1304 mA into the 500 mAh left at 50 %: 0.3834 h = 0 h 23 min.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 1304000);
        charge c = Robolectric.buildActivity(charge.class).setup().get();
        battery(50, BatteryManager.BATTERY_PLUGGED_USB);
        // A single broadcast gives no average yet, so both fields hold a space.
        assertEquals(" ", text(c, R.id.reminigHours));
        assertEquals(" ", text(c, R.id.reminigMin));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        battery(50, BatteryManager.BATTERY_PLUGGED_USB);
        // Zero hours is shown as "0", not left blank.
        assertEquals("0", text(c, R.id.reminigHours));
        assertEquals("23", text(c, R.id.reminigMin));
    }

    /** One sampling loop however many broadcasts come, and none once the screen closes. */
    @Test
    public void samplingAndTickThreadStopWithTheScreen() throws Exception {
        BatteryManager manager = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 700000);
        ActivityController<charge> screen = Robolectric.buildActivity(charge.class).setup();
        // A pause and resume must not start a second sampling thread.
        charge c = screen.pause().resume().get();
        assertThreads(1, c);
        battery(10, BatteryManager.BATTERY_PLUGGED_USB);
        battery(10, BatteryManager.BATTERY_PLUGGED_USB);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 s of sampling, the field holds 700, which is the µA reading divided by 1000.
        assertEquals(700, c.currentNow);
        screen.pause().stop().destroy();
        assertThreads(0, c);
        shadowOf(manager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, 900000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The new 900000 µA reading is never taken, which shows that sampling ended with the
        // screen.
        assertEquals(700, c.currentNow);
    }

    @Test
    public void minutesBetweenAndChargingTime() {
        // Built without setup, so onCreate never runs; these helpers need no views.
        charge c = Robolectric.buildActivity(charge.class).get();
        String one = "Jan 05, 2024 1:00:00 PM", two = "Jan 05, 2024 2:00:00 PM";
        assertEquals(150, c.minutesBetween(one, "Jan 05, 2024 3:30:00 PM"));
        // Reversed arguments still give a positive 60.
        assertEquals(60, c.minutesBetween(two, one));
        // A date that doesn't parse returns the last result.
        assertEquals(60, c.minutesBetween("bad", two));
        // 30 % -> 50 % in 60 min: 3 min per percent, 50 % left.
        assertEquals("2h30min", c.calculateChargingTime(one, two, 30, 50));
        // Unlike minutesBetween, a bad date gives an error string instead of a number.
        assertEquals("Invalid date format", c.calculateChargingTime(one, "bad", 30, 50));
    }

    @Test
    public void speedLabelBands() {
        charge c = Robolectric.buildActivity(charge.class).setup().get();
        // The band edges pinned here: up to 600, negatives included, is "Very slow", 601 to 1600
        // "Slow", 1601 to 3000 "Average", 3001 to at least 4800 "Fast", and 5001 "Super fast"; the
        // two slowest bands share red.
        int[] mA = {-5, 600, 601, 1600, 1601, 3000, 3001, 4600, 4800, 5001};
        String[] label = {"Very slow", "Very slow", "Slow", "Slow", "Average", "Average", "Fast", "Fast", "Fast",
                "Super fast"};
        int[] colour = {R.color.red, R.color.red, R.color.red, R.color.red, R.color.yellow, R.color.yellow,
                R.color.green, R.color.green, R.color.green, R.color.blue};
        for (int i = 0; i < mA.length; i++) {
            c.currentNow = mA[i];
            c.updateSpeedLabel();
            // The message names the current, so a failure shows which case broke.
            assertEquals(mA[i] + " mA", label[i], c.chargeStatusTv.getText().toString());
            assertEquals(mA[i] + " mA", c.getColor(colour[i]), c.chargeStatusTv.getCurrentTextColor());
        }
    }
}
