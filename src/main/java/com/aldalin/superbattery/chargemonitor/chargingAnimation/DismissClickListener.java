/*
 * Click listener that dismisses the AlertDialog given to it; ImageAdapter uses it for the cancel
 * button of its unlock dialog.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.app.AlertDialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DismissClickListener(AlertDialog alertDialog) {
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
