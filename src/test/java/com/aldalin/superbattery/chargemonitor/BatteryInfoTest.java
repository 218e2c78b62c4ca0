/*
 * Robolectric tests for the battery info screen. A sticky battery broadcast fills in its readings,
 * a background thread posts the current from BatteryManager once a second, and its menu items open
 * a rating dialog, a mail composer, store and web pages and the settings screen. The second test
 * checks that repeated broadcasts leave a single refresh thread and that destroying the screen
 * ends it.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.codemybrainsout.ratingdialog.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatteryInfoTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** The current is read by a thread that posts to the UI every second: wait for the text. */
    private static void awaitText(batteryinfo b, String expected) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart (about 10 s in all), idling the main looper each
        // time so that posted text updates run; the final assert reports the last text seen.
        for (int i = 0; i < 100 && !expected.equals(ChargeTest.text(b, R.id.curent)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, ChargeTest.text(b, R.id.curent));
    }

    @Test
    public void batteryInfoShowsReadingsCurrentAndMenu() throws Exception {
        // CURRENT_NOW is in µA, so -1500000 is 1500 mA; the raw value is negative in both cases,
        // and only the plug state decides the sign shown.
        shadowOf((BatteryManager) app.getSystemService(Context.BATTERY_SERVICE))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1500000);
        batteryinfo b = Robolectric.buildActivity(batteryinfo.class).setup().get();
        app.sendStickyBroadcast(Batteries.changed(57, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good", ChargeTest.text(b, R.id.helthstatue));
        assertEquals("USB", ChargeTest.text(b, R.id.plugedstatue));
        assertEquals("Li-ion", ChargeTest.text(b, R.id.technologystatue));
        // The broadcast carries 305 in tenths of a degree and 4012 mV, which the screen shows as
        // "30.5°C" and "4012mV".
        assertEquals("30.5°C", ChargeTest.text(b, R.id.tempstatut));
        assertEquals("4012mV", ChargeTest.text(b, R.id.voltagestatut));
        // This is the same 1000 mAh capacity that the charge screen's estimate uses in ChargeTest.
        assertEquals("1000mAh", ChargeTest.text(b, R.id.capacitystatut));
        // µA to mA, positive while plugged and negative on battery.
        awaitText(b, "1500mA");
        app.sendStickyBroadcast(Batteries.changed(57, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not plugged", ChargeTest.text(b, R.id.plugedstatue));
        awaitText(b, "-1500mA");

        // Each getNextStartedActivity call consumes one intent, so each menu click is checked
        // before the next one.
        shadowOf(b).clickMenuItem(R.id.rateus_menu);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(b).clickMenuItem(R.id.contact_menu);
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " mailto:support@mail.example", i.getAction() + " " + i.getData());
        shadowOf(b).clickMenuItem(R.id.moreapps_menu);
        assertEquals("market://developer?id=Sample+Studio", shadowOf(b).getNextStartedActivity().getDataString());
        shadowOf(b).clickMenuItem(R.id.privacy_menu);
        assertEquals("https://sites.google.com/view/samplestudio/accueil",
                shadowOf(b).getNextStartedActivity().getDataString());
        shadowOf(b).clickMenuItem(R.id.Setting);
        assertEquals(setting.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    /** One refresh thread, stopped with the screen; contact with no mail app leaves it open. */
    @Test
    public void oneRefreshThreadUntilDestroyAndContactWithoutMailApp() throws Exception {
        ActivityController<batteryinfo> screen = Robolectric.buildActivity(batteryinfo.class).setup();
        batteryinfo b = screen.get();
        // Three sticky broadcasts, each of which could start a refresh thread; only one may run.
        for (int i = 0; i < 3; i++) {
            app.sendStickyBroadcast(Batteries.changed(57, BatteryManager.BATTERY_PLUGGED_USB));
            shadowOf(Looper.getMainLooper()).idle();
        }
        ChargeTest.assertThreads(1, b);
        // With activity checking on, Robolectric throws when no activity resolves an intent, as on
        // a device without a mail app; the contact click must not let that error escape.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(b).clickMenuItem(R.id.contact_menu);
        // A full teardown to destroy, after which no refresh thread of this instance may remain.
        screen.pause().stop().destroy();
        ChargeTest.assertThreads(0, b);
    }
}
