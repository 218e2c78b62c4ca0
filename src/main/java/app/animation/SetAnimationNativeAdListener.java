/*
 * Receives a loaded native ad for the setAnimation activity, hiding its loading text, stopping its
 * shimmer and binding the ad into its template view.
 */
package app.animation;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.chargingAnimation.setAnimation;

/**
 * Shows a loaded native ad in the setAnimation activity and replaces its loading text and shimmer
 * placeholder.
 */
public final class SetAnimationNativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final setAnimation animation;

    public SetAnimationNativeAdListener(setAnimation activity) {
        this.animation = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles =
                new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        // The activity's views are touched without null checks, so they must be assigned before
        // this callback runs.
        animation.adsLoadingText.setVisibility(View.GONE);
        animation.shimmerView.hideShimmer();
        animation.templateView.setStyles(styles);
        animation.templateView.setNativeAd(nativeAd);
    }

}
