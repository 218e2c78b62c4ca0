/*
 * Click listener whose onClick does nothing, so clicks through it have no effect.
 */
package com.aldalin.superbattery.chargemonitor;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener() {
        super();
    }

    @Override
    public void onClick(View view) {
    }
}
