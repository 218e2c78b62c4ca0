/*
 * Mutable per-package usage record holding the package name, total foreground milliseconds and
 * last-used time. It is filled through setters or the two-argument constructor.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

public class MergedUsageStats {
    private String packageName;
    private long totalTimeInForeground;
    private long lastTimeUsed;

    public MergedUsageStats(String packageName, long totalTimeInForeground) {
        this.packageName = packageName;
        this.totalTimeInForeground = totalTimeInForeground;
    }

    /**
     * Leaves packageName null and both times at 0. Callers set the package name before the record
     * is used, since AppUsageAdapter compares it with equals.
     */
    public MergedUsageStats() {
    }

    public void addToTotalTimeInForeground(long timeToAdd) {
        totalTimeInForeground += timeToAdd;
    }

    public long getLastTimeUsed() {
        return lastTimeUsed;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getTotalTimeInForeground() {
        return totalTimeInForeground;
    }

    public void setLastTimeUsed(long lastTimeUsed) {
        this.lastTimeUsed = lastTimeUsed;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTotalTimeInForeground(long totalTimeInForeground) {
        this.totalTimeInForeground = totalTimeInForeground;
    }
}
