/*
 * Drives the app through two screens and records what they show. run supplies the control flow: it
 * builds the launcher activity, renders it with save, clicks through to the recorded next intent,
 * and builds MainActivity from that intent. It then feeds in a battery intent and passes the
 * settled MainActivity to print and save. Every render is preceded by a main-looper idle so that
 * posted work has already run.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README): runs the app in Robolectric, from the manifest's launcher activity to
 * MainActivity with a battery broadcast, prints the main screen's texts and saves both screens as PNG.
 * Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Asks the package manager for the manifest's launcher intent, so the first screen is
        // whatever the manifest names rather than a fixed class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name and narrowed with asSubclass, which throws
        // ClassCastException if the launcher entry is not an Activity.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs pending main-looper tasks so the launcher screen is settled before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        save(launcher, "target/start.png");
        launcher.findViewById(R.id.start_button).performClick();
        // Robolectric does not start the activity on the click; it only records the intent, so
        // this intent is used to build MainActivity by hand.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Sent after MainActivity is set up, so its receivers see the battery values (level 57,
        // USB plug) the helper puts in the intent.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(Batteries.changed(57, BatteryManager.BATTERY_PLUGGED_USB));
        // Delivers the broadcast and any work it posts before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        print(main.getWindow().getDecorView());
        save(main, "target/main.png");
    }

    /**
     * Depth-first walk over the view tree. It prints only shown TextViews with non-empty text, and
     * buttons count since they are TextViews.
     */
    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            // Views without an id print bare text; the others get their resource entry name as a
            // prefix.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println(id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a width or height of 0 makes createBitmap throw, so
        // the activity must be set up first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The stream is closed by try-with-resources, and the target directory must already exist.
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + path);
    }
}
