/*
 * Shows a loaded native ad on the usage tracker screen. It hides the loading view and stops the
 * shimmer, then styles the template view with a null main background color and binds the ad. The
 * template's visibility is left as it was.
 */
package syriren;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.appUsage.usageTracker;

public final class UsageTrackerAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final usageTracker usageTracker;

    public UsageTrackerAdListener(usageTracker usageTracker) {
        this.usageTracker = usageTracker;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        usageTracker.adsLoadingView.setVisibility(View.GONE);
        usageTracker.shimmerContainer.hideShimmer();
        usageTracker.nativeTemplateView.setStyles(styles);
        usageTracker.nativeTemplateView.setNativeAd(nativeAd);
    }
}
