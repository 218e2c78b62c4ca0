/*
 * Shows each app's foreground time over the past day as RecyclerView rows, each with an icon, a
 * label, the time and a share of the total. The constructor builds the rows itself. It queries
 * UsageStatsManager, sums entries that share a package name into MergedUsageStats, and sorts the
 * result longest first with UsageTimeComparator. That list is the only state the binding code
 * reads. Each bind resolves the label and icon through PackageManager and computes the row's
 * percentage against the sum over all rows.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aldalin.superbattery.chargemonitor.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AppUsageAdapter extends RecyclerView.Adapter<AppUsageAdapter.AppUsageViewHolder> {
    private PackageManager packageManager;
    private List<MergedUsageStats> mergedUsageStatsList;
    private Context context;

    public AppUsageAdapter(List<MergedUsageStats> mergedUsageStatsList, PackageManager packageManager, Context context) {
        this.mergedUsageStatsList = mergedUsageStatsList;
        this.packageManager = packageManager;
        this.context = context;
        // Merging must run before sorting, because sorting acts on the list that
        // mergeAppUsageStats assigns. The list argument stored just above is replaced there, so
        // the rows always come from the adapter's own query.
        mergeAppUsageStats();
        sortAppsByUsage();
    }

    /**
     * Linear search by exact package name. A null result tells mergeAppUsageStats that no row
     * exists yet for that package, so it adds one.
     */
    private MergedUsageStats findExistingStats(String packageName) {
        for (MergedUsageStats stats : mergedUsageStatsList) {
            if (stats.getPackageName().equals(packageName)) {
                return stats;
            }
        }
        return null;
    }

    /**
     * Builds two-digit hours:minutes:seconds. For example, 3,723,000 ms is 1 h, 2 min and 3 s,
     * giving 01:02:03. Hours are taken modulo 24, so 25 hours shows as 01:00:00.
     */
    private String formatTime(long timeInMillis) {
        long seconds = (timeInMillis / 1000) % 60;
        long minutes = (timeInMillis / (1000 * 60)) % 60;
        long hours = (timeInMillis / (1000 * 60 * 60)) % 24;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }

    private Drawable getAppIcon(String packageName) {
        Drawable appIcon;
        try {
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that PackageManager cannot resolve gets the bundled android drawable
            // instead of its own icon.
            appIcon = ContextCompat.getDrawable(context, R.drawable.android);
        }
        return appIcon;
    }

    private String getAppName(String packageName) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Uses the app's label when the package is found, otherwise the raw package name as the
        // row title.
        return applicationInfo != null ? (String) packageManager.getApplicationLabel(applicationInfo) : packageName;
    }

    /**
     * Sums foreground time over every row. onBindViewHolder calls this on each bind to get the
     * percentage denominator.
     */
    private long getTotalTime() {
        long totalTime = 0;
        for (MergedUsageStats stats : mergedUsageStatsList) {
            totalTime += stats.getTotalTimeInForeground();
        }
        return totalTime;
    }

    private List<UsageStats> getUsageStatsList() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        // The window runs from the same clock time one day earlier up to now. Entries in the
        // result that share a package name are added together by mergeAppUsageStats.
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        long startTime = calendar.getTimeInMillis();
        return usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
    }

    private void mergeAppUsageStats() {
        List<UsageStats> usageStatsList = getUsageStatsList();
        mergedUsageStatsList = new ArrayList<>();
        for (UsageStats usageStats : usageStatsList) {
            MergedUsageStats mergedStats = new MergedUsageStats();
            mergedStats.setPackageName(usageStats.getPackageName());
            mergedStats.setTotalTimeInForeground(usageStats.getTotalTimeInForeground());

            // Example: two entries for one package, with 600,000 ms and 300,000 ms, become a
            // single row with 900,000 ms. The first occurrence fixes the row's position before
            // sorting.
            MergedUsageStats existingStats = findExistingStats(mergedStats.getPackageName());
            if (existingStats != null) {
                long totalTime = existingStats.getTotalTimeInForeground();
                existingStats.setTotalTimeInForeground(totalTime + mergedStats.getTotalTimeInForeground());
            } else {
                mergedUsageStatsList.add(mergedStats);
            }
        }

    }

    @Override
    public void onBindViewHolder(@NonNull AppUsageViewHolder holder, int position) {
        MergedUsageStats mergedStats = mergedUsageStatsList.get(position);

        String packageName = mergedStats.getPackageName();
        long totalTimeInForeground = mergedStats.getTotalTimeInForeground();

        String appName = getAppName(packageName);
        Drawable appIcon = getAppIcon(packageName);
        String formattedTime = formatTime(totalTimeInForeground);

        holder.appNameView.setText(appName);
        holder.appIconView.setImageDrawable(appIcon);
        holder.usageTimeView.setText(formattedTime);
        // Example: 30 minutes out of a 120-minute total gives 25.
        int usagePercentage = calculatePercentage(totalTimeInForeground, getTotalTime());
        holder.usageProgressBar.setProgress(usagePercentage);
        holder.usagePercentageView.setText(usagePercentage + "%");
    }

    @NonNull
    @Override
    public AppUsageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_usage, parent, false);
        return new AppUsageViewHolder(view);
    }

    private int calculatePercentage(long usageTime, long totalTime) {
        // Integer division truncates, so 1 of 3 minutes gives 33, and the row percentages can add
        // up to less than 100. A zero total yields 0 instead of dividing by zero.
        return totalTime > 0 ? (int) ((100 * usageTime) / totalTime) : 0;
    }

    private void sortAppsByUsage() {
        // Sorts in place by descending foreground time. Collections.sort is stable, so rows with
        // equal time keep their merge order.
        Collections.sort(mergedUsageStatsList, new UsageTimeComparator());
    }

    @Override
    public int getItemCount() {
        return mergedUsageStatsList.size();
    }

    /**
     * Looks up the five child views of item_app_usage once per inflated row, so binding does not
     * search the view tree again.
     */
    public static class AppUsageViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIconView;
        public TextView appNameView;
        public TextView usageTimeView;
        public ProgressBar usageProgressBar;
        public TextView usagePercentageView;

        public AppUsageViewHolder(View itemView) {
            super(itemView);
            appIconView = itemView.findViewById(R.id.image_app_icon);
            appNameView = itemView.findViewById(R.id.text_app_name);
            usageTimeView = itemView.findViewById(R.id.text_app_usage_time);
            usageProgressBar = itemView.findViewById(R.id.progress_app_usage);
            usagePercentageView = itemView.findViewById(R.id.text_app_usage_percentage);
        }
    }
}
