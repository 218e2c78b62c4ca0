/*
 * A second click listener with an empty onClick, so a click on it does nothing.
 */
package com.aldalin.superbattery.chargemonitor;

import android.view.View;

//no op click
final class NoOpClickListenerB implements View.OnClickListener {
    NoOpClickListenerB() {
        super();
    }

    @Override
    public void onClick(View view) {
    }
}
