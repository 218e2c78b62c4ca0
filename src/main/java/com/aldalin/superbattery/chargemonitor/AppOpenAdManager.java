package com.aldalin.superbattery.chargemonitor;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps at most one app-open ad. AppOpenAdLoadHandler writes appOpenAd and isLoading when a load
 * returns.
 */
public class AppOpenAdManager {
    public AppOpenAd appOpenAd;
    public boolean isLoading;

    /**
     * Starts a load unless one is already running or an ad is waiting to be shown.
     */
    public void loadAd(Context context) {
        if (isLoading || appOpenAd != null) {
            return;
        }
        isLoading = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(context, "YOUR_AD_UNIT_ID", request, new AppOpenAdLoadHandler(this));
    }

    /**
     * Shows the stored ad and then tells the listener. With no ad stored, a load starts instead and
     * the listener is not called.
     */
    public void showAdIfAvailable(Activity activity, myApplication.OnShowAdCompleteListener listener) {
        if (appOpenAd == null) {
            loadAd(activity);
            return;
        }
        appOpenAd.show(activity);
        // A shown ad cannot be shown again, so it is dropped and the next call loads a new one.
        appOpenAd = null;
        listener.onAdShown();
    }
}
