package com.aldalin.superbattery.chargemonitor;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Samples instantaneous battery current about once a second and keeps the mean of each averaging
 * round.
 */
public class BatteryUtils {

    private static final int SAMPLING_INTERVAL_MS = 1000; // Sampling interval in milliseconds
    private static final int AVERAGE_INTERVAL_MS = 2000; // Averaging interval in milliseconds

    private final List<Integer> currentNowSamples = new ArrayList<>();
    private int currentAverageNow = 0;

    /**
     * CURRENT_NOW is reported in microamperes.
     */
    private int getCurrentNowValue(Context context) {
        BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
    }

    public void startAveragingCurrentNow(final Context context) {
        // A no-argument Handler binds to the calling thread's Looper. Both runnables and the
        // sample list therefore run on that thread without locking. Calling this from a thread
        // without a Looper throws.
        final Handler handler = new Handler();

        Runnable samplingRunnable = new Runnable() {
            @Override
            public void run() {
                int currentNow = getCurrentNowValue(context);
                currentNowSamples.add(currentNow);

                // Schedule the next sampling after SAMPLING_INTERVAL_MS
                handler.postDelayed(this, SAMPLING_INTERVAL_MS);
            }
        };

        Runnable averagingRunnable = new Runnable() {
            @Override
            public void run() {
                if (!currentNowSamples.isEmpty()) {
                    // Calculate the average value of the collected samples
                    int sum = 0;
                    for (int value : currentNowSamples) {
                        sum += value;
                    }
                    // Integer division truncates, so samples 1500 and 1501 give 1500. When no
                    // samples arrived, the last average is kept.
                    currentAverageNow = sum / currentNowSamples.size();

                    // Clear the samples for the next averaging interval
                    currentNowSamples.clear();
                }

                // Schedule the next averaging after AVERAGE_INTERVAL_MS
                handler.postDelayed(this, AVERAGE_INTERVAL_MS);
            }
        };

        // Start the sampling and averaging processes
        handler.post(samplingRunnable);
        handler.post(averagingRunnable);
    }

    public int getCurrentAverageNow() {
        return currentAverageNow;
    }
}
