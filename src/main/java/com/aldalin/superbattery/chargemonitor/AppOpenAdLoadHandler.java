/*
 * Passes the result of an app open ad load to its AppOpenAdManager. A loaded ad is stored on the
 * manager, and isLoading is cleared on success and on failure.
 */
package com.aldalin.superbattery.chargemonitor;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Receives the result of an app open ad load.
 */
public final class AppOpenAdLoadHandler extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdManager appOpenHost;

    public AppOpenAdLoadHandler(@NonNull AppOpenAdManager owner) {
        this.appOpenHost = owner;
    }

    @Override
    public final void onAdLoaded(@NonNull AppOpenAd ad) {
        super.onAdLoaded(ad);
        // The ad is stored before isLoading is cleared.
        this.appOpenHost.appOpenAd = ad;
        this.appOpenHost.isLoading = false;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        this.appOpenHost.isLoading = false;
    }
}
