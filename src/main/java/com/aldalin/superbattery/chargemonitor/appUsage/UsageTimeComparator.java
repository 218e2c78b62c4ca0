/*
 * Orders MergedUsageStats by total foreground time, longest first.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

import java.util.Comparator;

public final class UsageTimeComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        MergedUsageStats usageStats1 = (MergedUsageStats) o1;
        MergedUsageStats usageStats2 = (MergedUsageStats) o2;
        long time1 = usageStats1.getTotalTimeInForeground();
        long time2 = usageStats2.getTotalTimeInForeground();
        // The arguments are swapped to reverse the order, so 500 ms sorts before 200 ms.
        return Long.compare(time2, time1);
    }
}
