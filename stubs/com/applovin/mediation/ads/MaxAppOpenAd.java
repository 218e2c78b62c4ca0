/* Stand-in for the AppLovin MAX SDK, which is not rebuilt here: every load reports no fill and the SDK is never initialised. */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No fill: the failure is posted to the main looper. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(adUnitId, new MaxError() { }));
    }

    public boolean isReady() {
        return false;
    }

    /** Nothing to show: no ad is ever ready. */
    public void showAd(String placement) {
    }
}
