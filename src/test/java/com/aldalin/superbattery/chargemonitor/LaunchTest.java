/*
 * Robolectric tests of app launch and the two app-open ad paths. The first test resolves the
 * launcher activity from the package manager, checks that its ad placeholder views are shown, and
 * checks that its button opens MainActivity. In the second test, HeldLoads keeps each Google
 * app-open load pending, so the test decides when a load succeeds or fails. In the third,
 * CountingAppOpenAd and InitialisedSdk stand in for an initialised AppLovin SDK and count its
 * loads and shows. Robolectric creates the application before each test method runs, so every
 * count here starts from the load the application already asked for.
 */
package com.aldalin.superbattery.chargemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher, the application class and the app-open ads. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * Robolectric creates the application from the manifest, and its onCreate has already run by
     * the time the test body starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The cast holds only while the manifest names myApplication as the application class;
     * otherwise it throws ClassCastException.
     */
    private final myApplication app = (myApplication) context;

    /**
     * Runs every task on the main looper that is already due, without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherShowsAdSlotAndOpensMain() {
        // The launcher is read from the manifest's launch intent instead of being assumed, so a
        // changed intent filter fails here.
        String launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .getComponent().getClassName();
        assertEquals(start.class.getName(), launcher);
        // setup() runs create, start, resume and makes the activity visible, which isShown needs
        // because it checks attachment and visibility up the view tree.
        start s = Robolectric.buildActivity(start.class).setup().get();
        assertTrue(s.nativeAdTemplate.isShown());
        assertTrue(s.shimmerLayout.isShown());
        assertTrue(s.adsLoadingText.isShown());
        s.findViewById(R.id.start_button).performClick();
        // The shadow records the intent instead of launching the activity, so the class name is
        // read from it.
        assertEquals(MainActivity.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    /** Holds each app-open load request, as the SDK would until it answers. */
    @Implements(AppOpenAd.class)
    public static class HeldLoads {
        /**
         * The list is static because Robolectric calls the static shadow with no instance. Each
         * callback stays here so the test can later finish it with onAdLoaded or onAdFailedToLoad.
         */
        static final List<AppOpenAd.AppOpenAdLoadCallback> requests = new ArrayList<>();

        @Implementation
        protected static void load(Context c, String id, AdRequest r, AppOpenAd.AppOpenAdLoadCallback callback) {
            // Nothing calls back, so the manager sees a load still in flight until the test
            // answers.
            requests.add(callback);
        }
    }

    /**
     * instrumentedPackages lets Robolectric rewrite the SDK's appopen package, which the shadow
     * needs in order to take effect.
     */
    @Test
    @Config(shadows = HeldLoads.class, instrumentedPackages = "com.google.android.gms.ads.appopen")
    public void appOpenAdManagerLoadsAtStartAndStartShowsTheLoadedAd() {
        List<AppOpenAd.AppOpenAdLoadCallback> requests = HeldLoads.requests;
        // myApplication's first load; one at a time
        assertEquals(1, requests.size());
        // A second request while the first is still pending must not add a callback.
        app.appOpenAdManager.loadAd(context);
        assertEquals(1, requests.size());
        List<Activity> shownOn = new ArrayList<>();
        // The anonymous ad overrides only show, and records the activity it was shown on.
        requests.get(0).onAdLoaded(new AppOpenAd() {
            @Override
            public void show(Activity activity) {
                shownOn.add(activity);
            }
        });
        // none while an ad waits; start shows it
        app.appOpenAdManager.loadAd(context);
        assertEquals(1, requests.size());
        // Creating start is what shows the waiting ad, and it shows it on that same activity.
        start first = Robolectric.buildActivity(start.class).setup().get();
        assertEquals(List.of(first), shownOn);
        // the shown ad is spent: the next start loads a new one, and a failed load allows another
        Robolectric.buildActivity(start.class).setup();
        // Index 1 is the request made by the second start, after the first ad was used up.
        assertEquals(2, requests.size());
        // A failed load must clear the in-flight state; otherwise the next start would add no
        // third request.
        requests.get(1).onAdFailedToLoad(new LoadAdError(3, "No fill.", "test"));
        Robolectric.buildActivity(start.class).setup();
        assertEquals(3, requests.size());
        // Only the first loaded ad was ever shown; the failed load produced nothing to show.
        assertEquals(1, shownOn.size());
    }

    /** Stands for AppLovin once initialised, counting what AppOpen asks of it. */
    @Implements(MaxAppOpenAd.class)
    public static class CountingAppOpenAd {
        /**
         * The counters and the ready flag are static, so the test reads and sets them through the
         * class while the SDK works on its own instances.
         */
        static int loads;
        static int shows;
        static boolean ready;

        @Implementation
        protected void loadAd() {
            loads++;
        }

        @Implementation
        protected boolean isReady() {
            // ready decides whether the foreground handler shows an ad or loads one.
            return ready;
        }

        @Implementation
        protected void showAd(String placement) {
            shows++;
        }
    }

    /**
     * Reports the SDK as initialised so the app's AppOpen code goes on to load and show.
     */
    @Implements(AppLovinSdk.class)
    public static class InitialisedSdk {
        @Implementation
        protected boolean isInitialized() {
            return true;
        }
    }

    @Test
    @Config(shadows = {CountingAppOpenAd.class, InitialisedSdk.class}, instrumentedPackages = "com.applovin")
    public void appOpenShowsOrLoadsOnEachReturnToForeground() {
        // myApplication created AppOpen, which asked for an ad
        assertEquals(1, CountingAppOpenAd.loads);
        // Sets up the process lifecycle provider so that process-wide start and stop events reach
        // observers; without it no return to the foreground is seen.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<start> screen = Robolectric.buildActivity(start.class).setup();
        // in the foreground with no ad ready: loads again
        assertEquals(2, CountingAppOpenAd.loads);
        assertEquals(0, CountingAppOpenAd.shows);
        // From here on the ad counts as ready, so the next return to the foreground should show it
        // instead of loading.
        CountingAppOpenAd.ready = true;
        screen.pause().stop();
        // Stopping the only activity and then idling one second lets the process lifecycle
        // dispatch its delayed stop, so the process counts as in the background.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Restarting the activity is a return to the foreground, and because the ad is ready it is
        // shown once.
        screen.start().resume();
        assertEquals(1, CountingAppOpenAd.shows);
        // moving between screens is no return to the foreground
        screen.pause();
        // MainActivity starts before start stops, so one started activity always exists and the
        // process never leaves the foreground; neither count moves.
        Robolectric.buildActivity(MainActivity.class).setup();
        screen.stop();
        idle();
        assertEquals(1, CountingAppOpenAd.shows);
        assertEquals(2, CountingAppOpenAd.loads);
    }
}
