/*
 * Holds one app's display data: package name, icon, label, and usage time both as formatted text
 * and in milliseconds.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import android.graphics.drawable.Drawable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppUsageModel {
    private String packageName;
    private Drawable appIcon;
    private String appName;
    private String usageTime;
    private long usageTimeInMillis;

    /**
     * Stores the text and the millisecond value exactly as given, without checking that they
     * agree. Only setUsageTime derives the text from the milliseconds.
     */
    public AppUsageModel(String packageName, Drawable appIcon, String appName, String usageTime, long usageTimeInMillis) {
        this.packageName = packageName;
        this.appIcon = appIcon;
        this.appName = appName;
        this.usageTime = usageTime;
        this.usageTimeInMillis = usageTimeInMillis;
    }

    /**
     * Formats total minutes and leftover seconds, without wrapping minutes into hours. So 125,000
     * ms gives 02:05, and 3,725,000 ms gives 62:05.
     */
    private String formatUsageTime(long usageTimeInMillis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(usageTimeInMillis);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(usageTimeInMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(usageTimeInMillis));
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    public void setUsageTime(long usageTimeInMillis) {
        this.usageTimeInMillis = usageTimeInMillis;
        this.usageTime = formatUsageTime(usageTimeInMillis);
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUsageTime() {
        return usageTime;
    }

    public long getUsageTimeInMillis() {
        return usageTimeInMillis;
    }
}
