/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldalin.superbattery.chargemonitor.appUsage;

public class UsageStatsUtils {
}
