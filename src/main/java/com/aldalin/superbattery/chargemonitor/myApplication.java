package com.aldalin.superbattery.chargemonitor;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.MobileAds;

/**
 * The application class named in the manifest. It starts the ad services and the app-open ads
 * once per process.
 */
public class myApplication extends Application {

    /**
     * Told once an app-open ad has been shown.
     */
    interface OnShowAdCompleteListener {
        void onAdShown();
    }

    /**
     * Read by start, which asks it to show an app-open ad.
     */
    public AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        MobileAds.initialize(this);
        AppLovinSdk.initializeSdk(this);

        // AppOpen registers itself with the process lifecycle, so no reference is kept here.
        new AppOpen(this);

        // The first load starts now, so an ad may be ready when start asks for one.
        appOpenAdManager = new AppOpenAdManager();
        appOpenAdManager.loadAd(this);
    }
}
