/*
 * Checks the app-usage list against stats injected into Robolectric's UsageStatsManager shadow.
 * usage adds one daily record per call, and rows opens a fresh usage screen and flattens each list
 * row into a text line. Each test compares that line-per-row text, so it covers merging, ordering,
 * time formatting and percentages at once.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldalin.superbattery.chargemonitor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

@RunWith(RobolectricTestRunner.class)
public class AppUsageTest {

    /**
     * Each call adds a separate record, so two calls for one package give two entries that the
     * screen must sum. The window runs from two hours to one hour before now.
     */
    private static void usage(String pkg, long foregroundMs) {
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication().getSystemService(Context.USAGE_STATS_SERVICE))
                .addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(now - 7200000).setLastTimeStamp(now - 3600000)
                        .setTotalTimeInForeground(foregroundMs).build());
    }

    /** Rows of the usage screen: "name time percent% bar". */
    private static String rows() {
        // A new activity is built on each call, so it reads every record registered up to then.
        // Only laid-out children are read, which covers these short lists.
        RecyclerView list = Robolectric.buildActivity(usageTracker.class).setup().get().findViewById(R.id.recycler_view);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The progress bar value is appended as a number, so the bar and the percent text are
            // checked together.
            s.append(((TextView) row.findViewById(R.id.text_app_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_app_usage_time)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.text_app_usage_percentage)).getText()).append(' ')
                    .append(((ProgressBar) row.findViewById(R.id.progress_app_usage)).getProgress()).append('\n');
        }
        return s.toString();
    }

    /**
     * Mail is 60000 + 3723000 = 3783000 ms (01:03:03) out of a total of 4000000 ms. That is
     * 94.575%, shown as 94, so shares truncate; game at 4.5% shows 4 and maps at 0.925% shows 0,
     * with rows sorted by time, largest first.
     */
    @Test
    public void usageScreenMergesPerPackageSortsAndShowsShares() {
        usage("com.example.game", 180000);
        usage("com.example.mail", 60000);
        usage("com.example.mail", 3723000);
        usage("com.example.maps", 37000);
        assertEquals("com.example.mail 01:03:03 94% 94\n"
                + "com.example.game 00:03:00 4% 4\n"
                + "com.example.maps 00:00:37 0% 0\n", rows());
    }

    /**
     * With every record at 0 ms the total is 0, and the screen must show 0% instead of dividing by
     * zero.
     */
    @Test
    public void zeroTotalGivesZeroPercent() {
        usage("com.example.idle", 0);
        assertEquals("com.example.idle 00:00:00 0% 0\n", rows());
    }
}
