/*
 * Runnable whose run method is empty, so posting it performs no work.
 */
package com.aldalin.superbattery.chargemonitor;

//no op run
final class NoOpRunnable implements Runnable {
    NoOpRunnable() {
        super();
    }

    @Override
    public void run() {
    }
}
