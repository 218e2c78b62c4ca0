/*
 * Called once a native ad arrives: it hides the animationSelection activity's loading text, stops
 * its shimmer and gives the ad to the template view. All three views are read straight from the
 * activity's public fields.
 */
package app.animation;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.animationSelection;

/**
 * Shows a loaded native ad in the animationSelection activity and replaces its loading text and
 * shimmer placeholder.
 */
public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final animationSelection selection;

    public NativeAdLoadedListener(animationSelection activity) {
        this.selection = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles =
                new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();

        // These views are used without null checks, so the activity must have them assigned before
        // the ad loads.
        selection.adsLoadingText.setVisibility(View.GONE);
        selection.shimmerView.hideShimmer();
        selection.templateView.setStyles(styles);
        selection.templateView.setNativeAd(nativeAd);
    }
}
