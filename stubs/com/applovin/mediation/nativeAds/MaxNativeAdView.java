/* Stand-in for the AppLovin MAX SDK, which is not rebuilt here: every load reports no fill and the SDK is never initialised. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

/** Never instantiated here, since no native ad loads. */
public class MaxNativeAdView extends FrameLayout {
    private MaxNativeAdView(Context context) {
        super(context);
    }
}
