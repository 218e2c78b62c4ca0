/*
 * Receives the rating dialog's rating-selected callback, with the star value and threshold result,
 * and ignores both.
 */
package com.aldalin.superbattery.chargemonitor;

import com.codemybrainsout.ratingdialog.RatingDialog;

  public final class RatingSelectedListener implements RatingDialog.Builder.RatingDialogListener {
      @Override
      public final void onRatingSelected(float rating, boolean thresholdCleared) {


      }
  }
