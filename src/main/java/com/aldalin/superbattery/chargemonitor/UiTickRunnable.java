package com.aldalin.superbattery.chargemonitor;

import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Per-second UI tick posted by DisplayTimeLeft.
 */
public final class UiTickRunnable implements Runnable {
    @Override
    @RequiresApi(api = Build.VERSION_CODES.P)
    public final void run() {
        // Posted once per second on the UI thread; nothing to update yet
    }


}
