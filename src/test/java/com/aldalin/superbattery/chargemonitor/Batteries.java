package com.aldalin.superbattery.chargemonitor;

import android.content.Intent;
import android.os.BatteryManager;

/** Test helper: battery broadcasts as the system sends them. */
public final class Batteries {
    private Batteries() {
    }

    /** ACTION_BATTERY_CHANGED at level of 100, with the given plug type (0 = on battery), good health, 4012 mV, 30.5 °C. */
    public static Intent changed(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }
}
