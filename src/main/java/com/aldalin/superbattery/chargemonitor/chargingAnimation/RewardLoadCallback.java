/*
 * Receives the result of a rewarded ad load and stores it in ImageAdapter's shared static field:
 * the ad on success, null on failure. With null stored, showRewardedAd requests another load
 * instead of showing an ad.
 */
package com.aldalin.superbattery.chargemonitor.chargingAnimation;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardLoadCallback extends RewardedAdLoadCallback {
    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        Log.d("ContentValues", loadAdError.toString());
        ImageAdapter.setRewardedAd(null);
    }

    @Override
    public final void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        ImageAdapter.setRewardedAd(rewardedAd);
        Log.d("ContentValues", "Ad was loaded.");
    }
}
