/*
 * Reacts to an interstitial ad's full-screen events. When the ad is dismissed or fails to show, it
 * clears MainActivity's stored interstitial and then starts the load listener's intent from the
 * listener's hostActivity. Showing the ad only writes a log line.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

/*
    Handles the interstitial ad's full-screen events and then opens
    the pending activity.
     */
public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final MainActivity.InterstitialLoadListener loadCallback;

    public FullScreenAdCallback(MainActivity.InterstitialLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        MainActivity.setInterstitialAd(this.loadCallback.hostActivity, null);

        // We open up destination activity after dismissing Interstitial Ad
        startActivityFromAd(this.loadCallback.hostActivity, this.loadCallback.intent);
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // A failure to show takes the same path as a dismissal, so the pending activity still
        // opens.
        MainActivity.setInterstitialAd(this.loadCallback.hostActivity, null);
        startActivityFromAd(this.loadCallback.hostActivity, this.loadCallback.intent);
        Log.d("TAG", "The ad failed to show.");
    }

    /**
     * Does nothing for a null intent. Otherwise it passes the intent to
     * BrandSafetyUtils.detectAdClick and then starts it with the given context.
     */
    public static void startActivityFromAd(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "com.google.ads");
        context.startActivity(intent);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        Log.d("TAG", "The ad was shown.");
    }
}
