/*
 * Robolectric tests push battery broadcasts through BatteryBroadcastReceiver, registered directly
 * or by creating BatteryService, and check which activity each broadcast starts and which
 * notification it leaves. They then drive the alarm screen and the settings screen. send delivers
 * one broadcast, runs the main looper so the receiver finishes, and returns the next started
 * activity. All tests share the app's "sharedPrefs" file, and Robolectric gives each test a fresh
 * application, so each one starts from the defaults.
 */
package com.aldalin.superbattery.chargemonitor;

import static android.os.BatteryManager.BATTERY_PLUGGED_USB;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;

import com.aldalin.superbattery.chargemonitor.chargingAnimation.ChargeAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The full-battery alarm, the receiver's rules and the settings it reads. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, and the name matches the file that setting and the receiver use, so
     * commits made here change what the receiver reads.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("sharedPrefs", 0);
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Delivers a battery broadcast; returns the activity it started, if any. */
    private Intent send(Intent battery) {
        app.sendBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static Intent charging(int level, int plugged, int status) {
        return Batteries.changed(level, plugged).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private String notified() {
        Notification last = null;
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            last = n;
        }
        // Returns null when nothing has been posted, so assertNull(notified()) means no alert at
        // all.
        return last == null ? null : last.extras.getString(Notification.EXTRA_TEXT);
    }

    private void newReceiver() {
        app.registerReceiver(new BatteryBroadcastReceiver(), new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Test
    public void fullBatteryOpensAlarmScreen() {
        Robolectric.buildService(BatteryService.class).create();
        // Nothing is saved, so the defaults apply: level 100 meets a max of 100, and the switch
        // counts as on.
        Intent alarm = send(Batteries.changed(100, BATTERY_PLUGGED_USB));
        assertEquals(batteryalarm.class.getName(), alarm.getComponent().getClassName());
        assertEquals(app.getString(R.string.battery_full), notified());
        // The alert stands beside BatteryService's readout instead of replacing it.
        assertEquals(2, shadowOf(notifications).getAllNotifications().size());
        // Every source reports a duration of 60000 ms, which lets the shadow player prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        batteryalarm screen = Robolectric.buildActivity(batteryalarm.class, alarm).setup().get();
        // A broadcast that arrives after the screen is up fills in its text with the level, giving
        // "battery_full 100%".
        send(Batteries.changed(100, BATTERY_PLUGGED_USB));
        assertEquals(app.getString(R.string.battery_full) + " 100%", screen.fullBatteryText.getText().toString());
        assertNotNull(screen.alarmImage.getAnimation());
        MediaPlayer player = ReflectionHelpers.getField(screen, "player");
        assertTrue(player.isPlaying());
        screen.findViewById(R.id.alarmclose_btn).performClick();
        assertFalse(player.isPlaying());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void alarmNeedsMaxLevelChargerAndSwitchOnceAndLowBatteryNotifies() {
        newReceiver();
        // commit writes synchronously, so the next broadcast already sees a max of 90.
        prefs.edit().putInt("max", 90).commit();
        assertNull(send(Batteries.changed(89, BATTERY_PLUGGED_USB)));
        assertNull(send(Batteries.changed(95, 0)));
        prefs.edit().putBoolean("alarm", false).commit();
        assertNull(send(Batteries.changed(95, BATTERY_PLUGGED_USB)));
        assertNull(notified());
        prefs.edit().putBoolean("alarm", true).commit();
        // The threshold is inclusive: 89 did nothing, while 90 on USB starts the alarm; the
        // unplugged 95 and the switched-off 95 started nothing.
        assertEquals(batteryalarm.class.getName(), send(Batteries.changed(90, BATTERY_PLUGGED_USB)).getComponent().getClassName());
        // A second reading past max in the same run starts nothing.
        assertNull(send(Batteries.changed(95, BATTERY_PLUGGED_USB)));

        notifications.cancelAll();
        send(Batteries.changed(16, 0));
        send(Batteries.changed(10, BATTERY_PLUGGED_USB));
        assertNull(notified());
        // The low alert needs both a low level and no charger: 16 unplugged and 10 on USB post
        // nothing, while 10 unplugged does.
        send(Batteries.changed(10, 0));
        assertEquals(app.getString(R.string._Battery_low), notified());
    }

    @Test
    public void animationOpensOncePerChargingSession() {
        newReceiver();
        Intent charging = charging(50, BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        // Without the "enable" preference, no animation opens.
        assertNull(send(charging));
        prefs.edit().putBoolean("enable", true).commit();
        // A charging status alone is not enough; the plug extra must be non-zero.
        assertNull(send(charging(50, 0, BatteryManager.BATTERY_STATUS_CHARGING)));
        Intent animation = send(charging);
        assertEquals(ChargeAnimation.class.getName(), animation.getComponent().getClassName());
        // The flags are exactly FLAG_ACTIVITY_NEW_TASK, which is required to start an activity
        // from a receiver's context.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, animation.getFlags());
        send(charging(51, BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_FULL));
        // A full status does not end the session, so charging again opens nothing.
        assertNull(send(charging));
        assertNull(send(charging(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)));
        // Being unplugged and discharging ends the session, so the next charging broadcast opens
        // the animation again.
        assertNotNull(send(charging));
    }

    @Test
    public void settingChoosesAlarmLevelAndSwitch() {
        prefs.edit().putInt("max", 90).putBoolean("alarm", false).commit();
        setting screen = Robolectric.buildActivity(setting.class).setup().get();
        assertFalse(screen.alarmSwitch.isChecked());
        assertEquals(90, screen.maxLevelBar.getProgress());
        assertEquals("90%", screen.maxLevelText.getText().toString());
        // setProgress and performClick fire the same listeners a user would, so both values are
        // saved.
        screen.maxLevelBar.setProgress(85);
        screen.alarmSwitch.performClick();
        assertEquals("85%", screen.maxLevelText.getText().toString());
        assertEquals(85, prefs.getInt("max", 0));
        assertTrue(prefs.getBoolean("alarm", false));

        Robolectric.buildService(BatteryService.class).create();
        assertNull(send(Batteries.changed(84, BATTERY_PLUGGED_USB)));
        assertEquals(batteryalarm.class.getName(), send(Batteries.changed(85, BATTERY_PLUGGED_USB)).getComponent().getClassName());
        screen.alarmSwitch.performClick();
        assertFalse(prefs.getBoolean("alarm", true));
        // A fresh service is created, so the reading at 100 % is judged by a receiver that has not
        // fired yet, and only the switch can stop it.
        Robolectric.buildService(BatteryService.class).create();
        assertNull(send(Batteries.changed(100, BATTERY_PLUGGED_USB)));
    }
}
