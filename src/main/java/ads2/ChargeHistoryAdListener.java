/*
 * Puts each AppLovin native ad view that loads into a given container for the charge history
 * screen. The current ad is kept on that screen through its static accessors. The screen and the
 * container are fixed at construction, and every successful load replaces the ad shown before.
 */
package ads2;

import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.aldalin.superbattery.chargemonitor.chargehistory;

public final class ChargeHistoryAdListener extends MaxNativeAdListener {
    public final chargehistory chargeHistory;
    public final FrameLayout container;

    public ChargeHistoryAdListener(chargehistory chargeHistory, FrameLayout container) {
        super();
        this.chargeHistory = chargeHistory;
        this.container = container;
    }

    @Override
    public final void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
        // Any ad already stored on the screen is destroyed through the screen's loader before the
        // new one is stored, so only the latest ad is held.
        if (chargehistory.getNativeAd(chargeHistory) != null) {
            chargehistory.getNativeAdLoader(chargeHistory).destroy(chargehistory.getNativeAd(chargeHistory));
        }
        chargehistory.setNativeAd(chargeHistory, ad);
        // The container is cleared first, so it holds just the new ad view.
        container.removeAllViews();
        container.addView(nativeAdView);
        chargeHistory.ads_loading_txt.setVisibility(View.GONE);
        chargeHistory.shimmerLayout.hideShimmer();
    }

    /**
     * Failures and clicks do nothing, so after a failed load the loading text and shimmer stay as
     * they were.
     */
    @Override public final void onNativeAdLoadFailed(String adUnitId, MaxError error) { }
    @Override public final void onNativeAdClicked(MaxAd ad) { }
}
