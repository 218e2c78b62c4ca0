/*
 * Robolectric tests of MainActivity's readout, time-left estimate, quick toggles, rating card,
 * options menu, dialogs and navigation. Battery broadcasts come from Batteries.changed, and the
 * instantaneous current is set through the BatteryManager shadow. The time-left tests depend on
 * the averages stored in the "MyPrefs" preferences and on the 1000 mAh capacity that Robolectric's
 * power profile reports. The helpers read back view text, the drawable resource a view was built
 * from, and the next started intent. Each of those reads takes the intent off the queue, so every
 * assert sees only what the step before it caused.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.aldalin.superbattery.chargemonitor.appUsage.deviceinformation;
import com.aldalin.superbattery.chargemonitor.appUsage.usageTracker;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.animationSelection;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** MainActivity: readout and time left, quick toggles, rating card, menu and dialogs, navigation. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();

    /**
     * Every test starts from this activity, with the intents queued during onCreate already
     * drained.
     */
    private MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The empty body is intended: each pass of the condition takes one queued intent off the
        // shadow.
        while (shadowOf(a).getNextStartedActivity() != null) {
            // drops the overlay and notification permission requests of onCreate
        }
        return a;
    }

    private void battery(int level, int plugged) {
        // The broadcast is sticky, so receivers registered later still get it; idle then delivers
        // it on the main looper.
        app.sendStickyBroadcast(Batteries.changed(level, plugged));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void current(MainActivity a, int microamps) {
        // The value is in microamps, as BatteryManager reports it; the tests then read how the
        // activity scales and signs it.
        shadowOf(a.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, microamps);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // getCreatedFromResId gives the resource id the background was inflated from, so asserts
        // compare against R.drawable ids.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static int image(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Gives the started class name for an explicit intent, otherwise the action plus a space and
     * the data URI, and null when nothing was started. Reading the intent removes it from the
     * queue.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent() != null ? i.getComponent().getClassName()
                : i.getAction() + (i.getData() == null ? "" : " " + i.getData());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the view that holds the text, or the first clickable one around it, as a tap would. */
    private static void tap(Activity a, String text) {
        View v = withText(a.findViewById(android.R.id.content), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private int setting(String name) {
        // A default of -2 tells a missing setting apart from any stored value.
        return Settings.System.getInt(resolver, name, -2);
    }

    private void writeSettings(int mode) {
        // Write-settings permission is granted or refused through its app op; MODE_ERRORED makes
        // the activity fall back to the permission screen.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void readoutShowsBroadcastAndTimeLeft() {
        // The 300 mA average is stored before the activity exists, so the first broadcast can
        // already give an estimate.
        app.getSharedPreferences("MyPrefs", 0).edit().putInt("currentTimeLeftNow", 300).commit();
        MainActivity a = main();
        battery(57, 0);
        assertEquals("Good", text(a, R.id.healthstatut));
        assertEquals("57%", text(a, R.id.levelsatut));
        assertEquals("Li-ion", text(a, R.id.techstatut));
        assertEquals("30.5\u00b0C", text(a, R.id.tempstatut));
        assertEquals("4012mV", text(a, R.id.voltstatut));
        // 57% of 1000 mAh (PowerProfile) at 300 mA = 1.9 h
        assertEquals(" 1 ", text(a, R.id.reminigHours));
        // The 0.9 h left over from 1.9 h is 54 minutes.
        assertEquals(" 54 ", text(a, R.id.reminigMin));
    }

    @Test
    public void timeLeftOnBatteryWaitsForAStoredAverage() {
        MainActivity a = main();
        current(a, -450000);
        battery(50, 0);
        // stored 0: no estimate yet; the first window's mean (in mA, positive) is stored
        assertEquals(" - ", text(a, R.id.reminigHours));
        // A reading of -450000 µA is stored as a positive 450 mA.
        assertEquals(450, app.getSharedPreferences("MyPrefs", 0).getInt("currentTimeLeftNow", 0));
        current(a, 900000);
        battery(50, 0);
        assertEquals(900, a.currentNow);
        // from the stored 450 mA, not the new reading: 500 mAh / 450 mA = 1.11 h
        assertEquals(" 1 ", text(a, R.id.reminigHours));
        // 0.111 h is 6.7 minutes, shown as 7.
        assertEquals(" 7 ", text(a, R.id.reminigMin));
        assertEquals(450, app.getSharedPreferences("MyPrefs", 0).getInt("currentTimeLeftNow", 0));
        current(a, 4500);
        battery(50, 0);
        // A reading of 4500 lands in currentNow as -4500, unlike the 900000 reading above, which
        // lands as 900.
        assertEquals(-4500, a.currentNow);
        // a lower mean replaces the stored one
        current(a, -300000);
        battery(50, 0);
        // 300 is lower than the stored 450, so it replaces it.
        assertEquals(300, app.getSharedPreferences("MyPrefs", 0).getInt("currentTimeLeftNow", 0));
    }

    /** Repeated broadcasts keep one sampling task, and none runs after onDestroy. */
    @Test
    public void timeLeftKeepsOneSamplingTaskUntilDestroy() {
        // Built without main() because the queued intents do not matter here, and destroy needs
        // the controller.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        current(controller.get(), -450000);
        battery(50, 0);
        battery(50, 0);
        // The activity's private sample list, read by reflection; it is the live list, so later
        // samples show up in it.
        List<?> samples = ReflectionHelpers.getField(controller.get(), "currentNowSamples");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // With one sampling task, 2500 ms of looper time gives exactly two samples; a second task
        // started by the repeated broadcast would give more.
        assertEquals(2, samples.size());
        controller.destroy();
        // The list is cleared after destroy, so any sample added later could only come from a task
        // that is still running.
        samples.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(0, samples.size());
    }

    @Test
    public void timeLeftChargingKeepsTheLargestAverage() {
        MainActivity a = main();
        current(a, -1200000);
        battery(80, BatteryManager.BATTERY_PLUGGED_USB);
        // no average measured yet: blank
        assertEquals("   ", text(a, R.id.reminigHours));
        // The second broadcast finds the average measured since the first one.
        battery(80, BatteryManager.BATTERY_PLUGGED_USB);
        // (1000 - 800) mAh / 1200 mA = 10 min
        assertEquals("0 ", text(a, R.id.reminigHours));
        assertEquals(" 10 ", text(a, R.id.reminigMin));
        // While charging, the average is kept under currentAverageNow, not the on-battery key
        // currentTimeLeftNow.
        assertEquals(1200, app.getSharedPreferences("MyPrefs", 0).getInt("currentAverageNow", 0));
        current(a, 600000);
        // The plug type changes and the current halves, but only the level drop to 50% changes the
        // estimate.
        battery(80, BatteryManager.BATTERY_PLUGGED_AC);
        battery(50, BatteryManager.BATTERY_PLUGGED_AC);
        // a smaller average leaves the stored 1200 mA: 500 mAh / 1200 mA = 25 min
        assertEquals(" 25 ", text(a, R.id.reminigMin));
        assertEquals(1200, app.getSharedPreferences("MyPrefs", 0).getInt("currentAverageNow", 0));
    }

    @Test
    public void togglesFollowSystemStateAndOpenSettings() {
        // All system state is set before main(), because the icons are chosen when the activity
        // starts.
        WifiManager wifi = app.getSystemService(WifiManager.class);
        wifi.setWifiEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        app.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 130);
        ContentResolver.setMasterSyncAutomatically(true);
        MainActivity a = main();
        assertEquals(R.drawable.wifi_on, icon(a, R.id.ib_wifi));
        assertEquals(R.drawable.bluetooth_on, icon(a, R.id.ib_bluetooth));
        assertEquals(R.drawable.location_on, icon(a, R.id.ib_gps));
        assertEquals(R.drawable.sync_on, icon(a, R.id.ib_sync));
        assertEquals(R.drawable.gprs_off, icon(a, R.id.ib_gprs));
        // A brightness of 130 maps to the 50% icon.
        assertEquals(R.drawable.brightness_50, icon(a, R.id.ib_screen_bright));
        assertEquals(R.drawable.ic_vibration, image(a, R.id.ib_sound));
        assertEquals(R.drawable.lockscreen_40s, icon(a, R.id.ib_screen_timeout));
        wifi.setWifiEnabled(false);
        // The toggle icons are refreshed when a battery broadcast arrives, so the Wi-Fi change
        // shows only after it.
        battery(50, 0);
        assertEquals(R.drawable.state_wifi, icon(a, R.id.ib_wifi));

        // These toggles open the matching system settings screen instead of changing state; sync
        // is the one exception, as it flips master sync directly.
        a.findViewById(R.id.ib_wifi).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, next(a));
        a.findViewById(R.id.ib_bluetooth).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, next(a));
        a.findViewById(R.id.ib_gps).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(a));
        a.findViewById(R.id.ib_gprs).performClick();
        assertEquals(Settings.ACTION_DATA_USAGE_SETTINGS, next(a));
        a.findViewById(R.id.ib_sync).performClick();
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(R.drawable.sync_off, icon(a, R.id.ib_sync));
    }

    @Test
    public void brightnessCycle() {
        MainActivity a = main();
        // Starting at 10, the first press goes to 50; each later press moves one step along the
        // cycle, with 1 shown as automatic.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 10);
        int[][] steps = {{50, R.drawable.brightness_15}, {125, R.drawable.brightness_50},
                {255, R.drawable.brightness_100}, {1, R.drawable.brightness_auto}, {50, R.drawable.brightness_15}};
        for (int[] step : steps) {
            a.findViewById(R.id.ib_screen_bright).performClick();
            assertEquals(step[0], setting(Settings.System.SCREEN_BRIGHTNESS));
            assertEquals(step[1], icon(a, R.id.ib_screen_bright));
            // The R.id.test text echoes the value that was just written.
            assertEquals(String.valueOf(step[0]), text(a, R.id.test).trim());
        }
        // With write access granted, no permission screen is opened.
        assertNull(next(a));
        // above 255 matches no step
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 300);
        // 300 matches no branch, so the value stays as it was.
        a.findViewById(R.id.ib_screen_bright).performClick();
        assertEquals(300, setting(Settings.System.SCREEN_BRIGHTNESS));
        // without write access the write-settings screen opens
        writeSettings(AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.ib_screen_bright).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:" + app.getPackageName(), next(a));
    }

    @Test
    public void ringerCycle() {
        MainActivity a = main();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // without Do Not Disturb access: asks for it, mode unchanged
        a.findViewById(R.id.ib_sound).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, next(a));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationPolicyAccessGranted(true);
        a.findViewById(R.id.ib_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(R.drawable.ic_vibration, image(a, R.id.ib_sound));
        a.findViewById(R.id.ib_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // From silent, the next press goes to vibrate, just as it does from normal.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        a.findViewById(R.id.ib_sound).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
    }

    @Test
    public void screenTimeoutCycle() {
        MainActivity a = main();
        // the first press takes the last branch (40 s); broadcasts between presses move no step
        int[][] steps = {{40000, R.drawable.lockscreen_40s}, {10000, R.drawable.lockscreen_10s},
                {20000, R.drawable.lockscreen_10s}, {30000, R.drawable.lockscreen_30s}, {40000, R.drawable.lockscreen_40s}};
        for (int[] step : steps) {
            // Two broadcasts before each press show that refreshing the icons does not move the
            // setting.
            battery(50, 0);
            battery(50, 0);
            a.findViewById(R.id.ib_screen_timeout).performClick();
            assertEquals(step[0], setting(Settings.System.SCREEN_OFF_TIMEOUT));
            assertEquals(step[1], icon(a, R.id.ib_screen_timeout));
        }
        // without write access: only the write-settings screen opens
        writeSettings(AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.ib_screen_timeout).performClick();
        // The timeout stays at 40000 when write access is refused.
        assertEquals(40000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " package:" + app.getPackageName(), next(a));
    }

    /**
     * Sends only ACTION_DOWN, then waits: the response is not immediate, so the loop sleeps, idles
     * the main looper and checks for a started intent. It gives up after 5000 ms of uptime and
     * returns null.
     */
    private static String afterTouch(MainActivity a, int star) throws InterruptedException {
        a.findViewById(star).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (long end = SystemClock.uptimeMillis() + 5000; SystemClock.uptimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
            String next = next(a);
            if (next != null) return next;
        }
        return null;
    }

    private static int tint(Activity a, int id) {
        // Reads the star's tint, which the activity sets to show how many stars are lit.
        return ((ImageView) a.findViewById(id)).getImageTintList().getDefaultColor();
    }

    @Test
    public void ratingCardStarsAndClose() throws Exception {
        MainActivity a = main();
        int yellow = a.getColor(R.color.yellow), grey = a.getColor(R.color.grey_400);
        // Two stars open a mail intent; the stars up to the one touched turn yellow and the rest
        // stay grey.
        assertEquals("android.intent.action.SENDTO mailto:support@developer.example", afterTouch(a, R.id.star2));
        assertEquals(grey, tint(a, R.id.star3));
        assertEquals(yellow, tint(a, R.id.star2));
        assertEquals(yellow, tint(a, R.id.star1));
        // Five stars open the store page and light every star up to the fifth.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + a.getPackageName(), afterTouch(a, R.id.stars5));
        assertEquals(yellow, tint(a, R.id.star4));
        a.findViewById(R.id.closerating).performClick();
        // Closing hides the card with INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.ratingcontainer).getVisibility());
    }

    @Test
    public void optionsMenu() {
        MainActivity a = main();
        String view = Intent.ACTION_VIEW + " ";
        int[] items = {R.id.rateus_menu, R.id.contact_menu, R.id.moreapps_menu, R.id.privacy_menu, R.id.Setting};
        String[] opened = {view + "market://details?id=" + a.getPackageName(),
                Intent.ACTION_SENDTO + " mailto:support@developer.example",
                view + "market://developer?id=Example+Developer", view + "https://privacy.example/accueil",
                setting.class.getName()};
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into; the anchor
        // view does not matter.
        Menu menu = new PopupMenu(a, a.findViewById(R.id.test)).getMenu();
        assertTrue(a.onCreateOptionsMenu(menu));
        // items and opened are paired by index, so both arrays must keep the same order.
        for (int i = 0; i < items.length; i++) {
            a.onOptionsItemSelected(menu.findItem(items[i]));
            assertEquals(opened[i], next(a));
        }
    }

    @Test
    public void timeLeftInfoAndExitDialog() {
        MainActivity a = main();
        // The Info text is not itself clickable; tap climbs to its clickable parent.
        tap(a, "Info");
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertTrue(withText(info.getWindow().getDecorView(), "Time left") != null);
        // back: the exit dialog; back again closes it; the activity stays
        a.onBackPressed();
        assertTrue(a.exitDialog.isShowing());
        // The exit dialog's rate button opens the store page while the dialog stays open.
        a.exitDialog.findViewById(R.id.rateUsButton).performClick();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=" + a.getPackageName(), next(a));
        a.onBackPressed();
        assertFalse(a.exitDialog.isShowing());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        // Only the exit button finishes the activity; back alone just closes the dialog.
        a.exitDialog.findViewById(R.id.exitButton).performClick();
        assertFalse(a.exitDialog.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void navigation() {
        MainActivity a = main();
        // These first four cards open their screens at once, with no ad in between.
        tap(a, "Battery info");
        assertEquals(batteryinfo.class.getName(), next(a));
        tap(a, "Charge history");
        assertEquals(chargehistory.class.getName(), next(a));
        tap(a, "Setting");
        assertEquals(setting.class.getName(), next(a));
        tap(a, "Charging animations");
        assertEquals(animationSelection.class.getName(), next(a));
        // interstitial flow: loading dialog, then the destination once the ad fails to load
        tap(a, "Charge monitor");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(next(a));
        // Idling lets the interstitial load fail, which closes the loading dialog and opens the
        // destination.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(charge.class.getName(), next(a));
        tap(a, "Device info");
        // This card also goes through the ad flow, so the activity only opens after idling.
        idle();
        assertEquals(deviceinformation.class.getName(), next(a));
        // usage card: usage access first, the tracker once it is granted
        usageAccess(AppOpsManager.MODE_DEFAULT);
        tap(a, "App usage");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, next(a));
        // A cancelled result from the usage settings screen makes the activity check access again;
        // while access is still refused nothing opens.
        shadowOf(a).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        assertNull(next(a));
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        // The same result with access granted opens the tracker.
        assertEquals(usageTracker.class.getName(), next(a));
        tap(a, "App usage");
        idle();
        assertEquals(usageTracker.class.getName(), next(a));
    }

    /**
     * Keeps the content callback so the test can fire dismissal or show failure itself, and counts
     * calls to show instead of showing anything.
     */
    static class FakeInterstitial extends InterstitialAd {
        FullScreenContentCallback callback;
        int shows;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            shows++;
        }
    }

    @Test
    public void interstitialOpensDestinationAfterTheAdAndLoadsOneAtATime() {
        MainActivity a = main();
        Intent charge = new Intent(a, charge.class), settings = new Intent(a, setting.class);
        // a second request while one loads is dropped
        a.loadAd("id", charge);
        // Dropped because the first load is still running, so only one destination opens.
        a.loadAd("id", settings);
        idle();
        assertEquals(charge.getComponent().getClassName(), next(a));
        assertNull(next(a));
        // a loaded ad is shown; while it is held no new load starts; its dismissal opens the destination
        FakeInterstitial ad = new FakeInterstitial();
        // The listener is built directly and handed the fake ad, so the show happens without the
        // SDK.
        new MainActivity.InterstitialLoadListener(a, charge).onAdLoaded(ad);
        assertEquals(1, ad.shows);
        a.loadAd("id", settings);
        idle();
        // While an ad is held, a new request starts no load and opens nothing.
        assertNull(next(a));
        ad.callback.onAdDismissedFullScreenContent();
        // Dismissing the ad opens the destination passed to the listener, not the one from the
        // dropped request.
        assertEquals(charge.getComponent().getClassName(), next(a));
        a.loadAd("id", settings);
        idle();
        // Once the ad is gone, loading works again and its failure opens the new destination.
        assertEquals(settings.getComponent().getClassName(), next(a));
        // an ad that fails to show opens the destination too
        FakeInterstitial failing = new FakeInterstitial();
        new MainActivity.InterstitialLoadListener(a, charge).onAdLoaded(failing);
        // A failure to show gets a null error here, and the destination still opens.
        failing.callback.onAdFailedToShowFullScreenContent(null);
        assertEquals(charge.getComponent().getClassName(), next(a));
    }
}
