/*
 * Fetches foreground usage records for the past day from UsageStatsManager, through a static
 * helper that needs only a Context.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppUsageTracker {
    /**
     * Stored by the constructor, but getUsageStatsList takes its own Context argument instead.
     */
    private Context context;

    public AppUsageTracker(Context context) {
        this.context = context;
    }

    /**
     * Callers in usageTracker check the SDK level before calling, as this annotation requires.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
    public static List<UsageStats> getUsageStatsList(Context context) {
        List<UsageStats> usageStatsList = new ArrayList<>();

        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);

        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
        // A null query result yields an empty list, so callers can iterate the return value
        // without a null check.
        if (queryUsageStats != null) {
            usageStatsList.addAll(queryUsageStats);
        }
        return usageStatsList;
    }
}
