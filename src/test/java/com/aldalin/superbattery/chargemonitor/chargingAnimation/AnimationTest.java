/*
 * Tests the charging-animation feature under Robolectric. The gallery imports image entries into
 * the image.db table and shows them in a three-column grid, and its adapter downloads GIFs or asks
 * for a rewarded ad on pro items. setAnimation stores the chosen path and close mode, and
 * ChargeAnimation shows the level and closes by that mode. The tests share state with the app
 * through the "sharedPrefs" preferences and image.db, reading and editing both directly to set up
 * cases. Background work posts its results to the main looper, so await polls instead of relying
 * on a single idle.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalin.superbattery.chargemonitor.Batteries;
import com.aldalin.superbattery.chargemonitor.BatteryService;
import com.aldalin.superbattery.chargemonitor.R;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Animation gallery, ImageAdapter, GifDownloadTask, setAnimation and ChargeAnimation. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
    /**
     * Application context used by every helper that touches preferences, the database or
     * broadcasts.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the app code reads and writes (mode 0 is private), used to set
     * flags and check what screens stored.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("sharedPrefs", 0);

    /**
     * Runs every task queued on the main looper, including results posted by background threads.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where background tasks post their results, until done holds. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1000 times with 10 ms sleeps, roughly ten seconds, because background
        // threads finish at unpredictable times.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Fails the test if the condition never held, instead of hanging.
        assertTrue(done.getAsBoolean());
    }

    /** Opens the gallery and waits for its grid (built at once, or after the import). */
    private static RecyclerView gallery() throws InterruptedException {
        // A new activity on each call re-runs the import check and reloads the rows from the
        // database.
        RecyclerView grid = Robolectric.buildActivity(animationSelection.class).setup().get().findViewById(R.id.recyclerView);
        // The adapter is set only once rows are loaded.
        await(() -> grid.getAdapter() != null);
        // The extra idle lets the grid lay out, so item can find view holders.
        idle();
        return grid;
    }

    /**
     * Holders exist only for laid-out positions; otherwise this returns null, and callers would
     * fail on the first field access.
     */
    private static ImageAdapter.ImageViewHolder item(RecyclerView grid, int position) {
        return (ImageAdapter.ImageViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    /**
     * Reads the table directly, closing the data source after each read.
     */
    private List<Image> rows() {
        ImageDataSource images = new ImageDataSource(app);
        List<Image> rows = images.getAllImages();
        images.close();
        return rows;
    }

    /**
     * Runs raw SQL on the gallery's database so a test can change rows before reopening the
     * gallery.
     */
    private void sql(String statement) {
        SQLiteDatabase db = app.openOrCreateDatabase("image.db", 0, null);
        db.execSQL(statement);
        db.close();
    }

    /**
     * The most recently created dialog, whichever code showed it; the cast assumes it is an
     * AlertDialog.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void galleryImportsJsonIntoGridAndGifOpensSetAnimation() throws Exception {
        RecyclerView grid = gallery();
        assertEquals(4, rows().size());
        assertEquals("file:///android_asset/Quantum.jpg", rows().get(2).getPath());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Item 3 is already a GIF, so it has no download button, and a tap opens setAnimation with
        // its path.
        assertEquals(View.GONE, item(grid, 3).downloadView.getVisibility());
        item(grid, 3).imageView.performClick();
        Intent next = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(setAnimation.class.getName(), next.getComponent().getClassName());
        assertEquals("file:///android_asset/simple.gif", next.getStringExtra("path"));
    }

    @Test
    public void importRunsOncePerFileSize() throws Exception {
        gallery();
        assertEquals(4, prefs.getInt("items", 0));
        sql("DELETE FROM images WHERE _id = 2");
        assertEquals(3, gallery().getAdapter().getItemCount());
        prefs.edit().putInt("items", 3).commit();
        assertEquals(4, gallery().getAdapter().getItemCount());
        assertEquals(4, prefs.getInt("items", 0));
    }

    @Test
    public void enableSwitchNeedsAppliedAnimation() throws Exception {
        animationSelection screen = (animationSelection) gallery().getContext();
        screen.animationSwitch.performClick();
        assertFalse(screen.animationSwitch.isChecked());
        assertFalse(prefs.getBoolean("enable", false));
        assertEquals(app.getString(R.string._select_animation), ShadowToast.getTextOfLatestToast());
        prefs.edit().putBoolean("applied", true).commit();
        screen = (animationSelection) gallery().getContext();
        screen.animationSwitch.performClick();
        assertTrue(screen.animationSwitch.isChecked());
        assertTrue(prefs.getBoolean("enable", false));
    }

    /** A holder rebound to another item shows that item's badge, download button and tap. */
    @Test
    public void reboundHolderFollowsItsNewItem() throws Exception {
        RecyclerView grid = gallery();
        // Position 2 is the pro item and position 3 the GIF. Rebinding the pro holder to the GIF
        // hides its badge, and rebinding the GIF holder to the first .jpg shows its download
        // button and makes a tap start nothing.
        ImageAdapter.ImageViewHolder pro = item(grid, 2), gif = item(grid, 3);
        grid.getAdapter().bindViewHolder(pro, 3);
        assertEquals(View.GONE, pro.premiumView.getVisibility());
        grid.getAdapter().bindViewHolder(gif, 0);
        assertEquals(View.VISIBLE, gif.downloadView.getVisibility());
        gif.imageView.performClick();
        assertNull(shadowOf((Activity) grid.getContext()).getNextStartedActivity());
    }

    /** .jpg items download their GIF from a loopback server; a pro item needs a rewarded ad first. */
    @Test
    public void jpgDownloadsGifAndProWaitsForReward() throws Exception {
        byte[] gif = "GIF89a placeholder".getBytes();
        // A JDK HTTP server on loopback; port 0 picks a free port. Only paths under /a.gif are
        // handled, so /missing.gif gets a 404.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/a.gif", exchange -> {
            // The declared length equals the body length, so the client reads exactly these bytes.
            exchange.sendResponseHeaders(200, gif.length);
            exchange.getResponseBody().write(gif);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The first gallery run imports the rows so the updates below have something to
            // change, and the second run reloads them with the new links.
            gallery();
            // Ids 1 and 3 sit at grid positions 0 and 2, so the working link goes to the first
            // .jpg and the pro item, and position 1 gets the failing one.
            sql("UPDATE images SET link = '" + base + "/a.gif' WHERE _id IN (1, 3)");
            sql("UPDATE images SET link = '" + base + "/missing.gif' WHERE _id = 2");
            RecyclerView grid = gallery();

            // A failed download still shows and then closes the progress dialog, shows the failure
            // toast and leaves the stored path as the asset .jpg.
            item(grid, 1).downloadView.performClick();
            AlertDialog progress = dialog();
            assertTrue(progress.isShowing());
            await(() -> !progress.isShowing());
            assertEquals(app.getString(R.string._Animation_failed), ShadowToast.getTextOfLatestToast());
            assertEquals("file:///android_asset/power.jpg", rows().get(1).getPath());

            // On success the bar reaches 100 and the row's path moves to a .gif under the app's
            // files directory, holding exactly the served bytes.
            item(grid, 0).downloadView.performClick();
            AlertDialog progress2 = dialog();
            await(() -> !progress2.isShowing());
            assertEquals(100, ((ProgressBar) progress2.findViewById(R.id.progressBar)).getProgress());
            assertEquals(app.getString(R.string._animation_downloaded), ShadowToast.getTextOfLatestToast());
            String path = rows().get(0).getPath();
            assertTrue(path.startsWith(app.getFilesDir().getPath()) && path.endsWith(".gif"));
            assertArrayEquals(gif, Files.readAllBytes(Paths.get(path)));
            // Lets the grid rebind after the row changed, so the download button is gone and a tap
            // opens setAnimation with the new file.
            idle();
            assertEquals(View.GONE, item(grid, 0).downloadView.getVisibility());
            item(grid, 0).imageView.performClick();
            assertEquals(path, shadowOf((Activity) grid.getContext()).getNextStartedActivity().getStringExtra("path"));

            assertEquals(View.VISIBLE, item(grid, 2).premiumView.getVisibility());
            // A pro item opens an unlock dialog instead of downloading. With no rewarded ad set,
            // Upgrade only closes it, and no newer dialog appears.
            item(grid, 2).downloadView.performClick();
            AlertDialog pro = dialog();
            assertEquals(app.getString(R.string._Unlock_Animation), ((TextView) pro.findViewById(R.id.dialog_title)).getText());
            pro.findViewById(R.id.btn_upgrade).performClick();
            assertFalse(pro.isShowing());
            assertSame(pro, dialog());
            // Installs a rewarded ad whose show grants the reward at once, so the next Upgrade tap
            // goes straight to the download.
            ImageAdapter.setRewardedAd(new RewardedAd() {
                @Override
                public void show(Activity activity, com.google.android.gms.ads.OnUserEarnedRewardListener listener) {
                    listener.onUserEarnedReward(new RewardItem() {
                        public int getAmount() {
                            return 1;
                        }

                        public String getType() {
                            return "";
                        }
                    });
                }
            });
            item(grid, 2).downloadView.performClick();
            dialog().findViewById(R.id.btn_upgrade).performClick();
            AlertDialog progress3 = dialog();
            await(() -> !progress3.isShowing());
            assertTrue(rows().get(2).getPath().endsWith(".gif"));
        } finally {
            // Stops the server even when an assertion fails; 0 means no wait for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void setAnimationSavesChoiceAndViewsPreview() {
        setAnimation screen = Robolectric.buildActivity(setAnimation.class,
                new Intent(app, setAnimation.class).putExtra("path", "file:///android_asset/simple.gif")).setup().get();
        // Until the switch is on, Set and View only toast, with nothing stored and no screen
        // started.
        screen.setButton.performClick();
        screen.viewButton.performClick();
        assertEquals(app.getString(R.string._Please_Enable), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("path"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        Spinner spinner = screen.findViewById(R.id.spinner);
        // The spinner holds two close modes, and index 1 is stored below as "hide".
        assertEquals(2, spinner.getCount());
        spinner.setSelection(1);
        screen.animationSwitch.performClick();
        // Runs pending main-looper work before Set is pressed.
        idle();
        // Set stores the path, the close mode and both the "enable" and "applied" flags, and View
        // then opens ChargeAnimation as a preview.
        screen.setButton.performClick();
        assertEquals("file:///android_asset/simple.gif", prefs.getString("path", null));
        assertEquals(1, prefs.getInt("hide", 0));
        assertTrue(prefs.getBoolean("enable", false) && prefs.getBoolean("applied", false));
        screen.viewButton.performClick();
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChargeAnimation.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("testview", false));
    }

    /** The gallery shows on return what setAnimation stored, so leaving it keeps the animation on. */
    @Test
    public void galleryKeepsSwitchSetOnSetAnimation() throws Exception {
        // The gallery is stopped but kept alive while setAnimation runs, then restarted and
        // resumed, the way a user returns to it.
        ActivityController<animationSelection> gallery = Robolectric.buildActivity(animationSelection.class).setup();
        await(() -> ((RecyclerView) gallery.get().findViewById(R.id.recyclerView)).getAdapter() != null);
        gallery.pause().stop();
        ActivityController<setAnimation> set = Robolectric.buildActivity(setAnimation.class,
                new Intent(app, setAnimation.class).putExtra("path", "file:///android_asset/simple.gif")).setup();
        set.get().animationSwitch.performClick();
        set.get().setButton.performClick();
        set.get().onBackPressed();
        set.pause().stop().destroy();
        gallery.restart().resume();
        gallery.get().onBackPressed();
        gallery.pause().stop().destroy();
        assertTrue(prefs.getBoolean("enable", false));
        // Creating the service registers its receiver, and the charging broadcast below must then
        // start ChargeAnimation, which proves "enable" survived the gallery's resume and exit.
        Robolectric.buildService(BatteryService.class).create();
        app.sendBroadcast(Batteries.changed(50, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        idle();
        assertEquals(ChargeAnimation.class.getName(), shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    /** setAnimation opens at the saved close mode, so leaving it keeps that mode. */
    @Test
    public void setAnimationOpensAtSavedCloseMode() {
        // Stored before opening, so the spinner must start at index 1, and leaving keeps 1.
        prefs.edit().putInt("hide", 1).commit();
        ActivityController<setAnimation> set = Robolectric.buildActivity(setAnimation.class,
                new Intent(app, setAnimation.class).putExtra("path", "file:///android_asset/simple.gif")).setup();
        assertEquals(1, ((Spinner) set.get().findViewById(R.id.spinner)).getSelectedItemPosition());
        set.get().onBackPressed();
        set.pause().stop().destroy();
        assertEquals(1, prefs.getInt("hide", 0));
    }

    /** Leaving setAnimation without Set stores no path and no applied animation. */
    @Test
    public void setAnimationBackWithoutSetStoresNothing() {
        // Backing out without pressing Set must write neither the path nor the "applied" flag.
        ActivityController<setAnimation> set = Robolectric.buildActivity(setAnimation.class,
                new Intent(app, setAnimation.class).putExtra("path", "file:///android_asset/simple.gif")).setup();
        set.get().onBackPressed();
        set.pause().stop().destroy();
        assertFalse(prefs.contains("path") || prefs.contains("applied"));
    }

    /**
     * Builds the screen with the preview flag, then sends a sticky battery intent (level 57, USB)
     * and idles so the screen updates from it.
     */
    private ChargeAnimation chargeAnimation(boolean testView) {
        ChargeAnimation screen = Robolectric.buildActivity(ChargeAnimation.class,
                new Intent(app, ChargeAnimation.class).putExtra("testview", testView)).setup().get();
        app.sendStickyBroadcast(Batteries.changed(57, BatteryManager.BATTERY_PLUGGED_USB));
        idle();
        return screen;
    }

    @Test
    public void chargeAnimationShowsLevelAndClosesOnUnplug() {
        ChargeAnimation screen = chargeAnimation(false);
        assertEquals("57%", ((TextView) screen.findViewById(R.id.levelsatut)).getText().toString());
        assertTrue(screen.timeView.getText().toString().matches("\\d\\d:\\d\\d"));
        assertTrue(screen.dateView.length() > 0);
        // The show-when-locked flag lets the screen appear over the lock screen.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        ChargeAnimation preview = chargeAnimation(true);
        // Plug type 0 means unplugged. Both screens receive it; the normal one finishes, while the
        // preview stays open and shows a toast.
        app.sendStickyBroadcast(Batteries.changed(57, 0));
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(preview.isFinishing());
        assertEquals(app.getString(R.string._testview), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapClosesBySavedMode() throws Exception {
        // With "hide" at its default of 0, a single tap closes the screen.
        ChargeAnimation single = chargeAnimation(false);
        single.findViewById(R.id.my_view).performClick();
        assertTrue(single.isFinishing());
        prefs.edit().putInt("hide", 1).commit();
        ChargeAnimation twice = chargeAnimation(false);
        View view = twice.findViewById(R.id.my_view);
        // With "hide" at 1, taps 400 ms apart count as separate and do not close it, while the
        // second and third, back to back, do.
        view.performClick();
        // A real wall-clock pause separates the first two taps.
        Thread.sleep(400);
        view.performClick();
        assertFalse(twice.isFinishing());
        view.performClick();
        assertTrue(twice.isFinishing());
    }
}
