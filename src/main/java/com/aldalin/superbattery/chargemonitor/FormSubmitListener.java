/*
 * Accepts the feedback text the rating dialog's form submits and ignores it, since onFormSubmitted
 * is empty.
 */
package com.aldalin.superbattery.chargemonitor;

import com.codemybrainsout.ratingdialog.RatingDialog;

public final class FormSubmitListener implements RatingDialog.Builder.RatingDialogFormListener{
    @Override
    public final void onFormSubmitted(String feedback) {

    }
}
