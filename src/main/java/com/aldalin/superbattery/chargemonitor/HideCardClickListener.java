/*
 * Click listener that hides the card it was given when clicked; INVISIBLE keeps the card's space
 * in the layout.
 */
package com.aldalin.superbattery.chargemonitor;

import android.view.View;

import androidx.cardview.widget.CardView;

final class HideCardClickListener implements View.OnClickListener {
    private final CardView cardView;

    public HideCardClickListener(CardView card) {
        this.cardView = card;
    }

    @Override
    public final void onClick(View view) {
        this.cardView.setVisibility(View.INVISIBLE);
    }
}
