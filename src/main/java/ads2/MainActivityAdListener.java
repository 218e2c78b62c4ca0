/*
 * Shows the main screen's top native ad once it loads. The loading text is hidden and the shimmer
 * stopped, and then the top ad view is styled with a null main background color and given the ad.
 * The ad view's own visibility is left unchanged here.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.MainActivity;

public final class MainActivityAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final MainActivity activity;

    public MainActivityAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        activity.topAdsLoadingTxt.setVisibility(View.GONE);
        activity.topShimmerView.hideShimmer();
        activity.topAdsLoadingTxt.setVisibility(View.GONE);
        activity.topAdView.setStyles(styles);
        activity.topAdView.setNativeAd(nativeAd);
    }
}
