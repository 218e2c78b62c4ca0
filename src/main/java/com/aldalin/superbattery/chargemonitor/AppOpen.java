/*
 * Shows an AppLovin MAX app-open ad each time the app process comes to the foreground. The
 * constructor registers this object with the process lifecycle and starts the first ad load. Each
 * ON_START calls showAdIfReady, which shows a loaded ad or, if none is ready, starts another load.
 * After an ad is hidden or fails to display, a new load begins so that an ad may be ready at the
 * next start. Nothing is shown until the AppLovin SDK reports that it is initialized.
 */
package com.aldalin.superbattery.chargemonitor;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class AppOpen implements LifecycleObserver, MaxAdListener {

    private final MaxAppOpenAd appOpenAd;
    private final Context context;

    public AppOpen(Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context = context;

        appOpenAd = new MaxAppOpenAd("YOUR_AD_UNIT_ID", context);
        appOpenAd.setListener(this);
        appOpenAd.loadAd();
    }

    private void showAdIfReady() {
        // The observer is added before appOpenAd is assigned, and the lifecycle can deliver
        // ON_START inside addObserver when the process is already started, so this field can still
        // be null here.
        if (appOpenAd == null) return;

        // If AppLovin SDK is not initialized, do not attempt to show an ad.
        if (!AppLovinSdk.getInstance(context).isInitialized()) return;

        // If an ad is ready to display, show it
        if (appOpenAd.isReady()) {
            appOpenAd.showAd("YOUR_AD_UNIT_ID");
        } else {
            // When no ad is ready, nothing is shown on this start; the load only prepares an ad
            // for a later ON_START.
            appOpenAd.loadAd();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    @Override
    public void onAdLoaded(MaxAd maxAd)
    {
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError)
    {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError)
    {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd maxAd)
    {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd)
    {
    }

    @Override
    public void onAdHidden(MaxAd maxAd)
    {
        // A dismissed ad is not shown again, so the next ad is requested here to be ready for the
        // next foreground event.
        appOpenAd.loadAd();
    }
}
