/*
 * Binds a loaded native ad to the start screen's template view. The loading text is hidden and the
 * shimmer stopped first. The template is then styled and given the ad, with its visibility left
 * untouched.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.start;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final start start;

    public NativeAdLoadedListener(start start) {
        this.start = start;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        start.adsLoadingText.setVisibility(View.GONE);
        start.shimmerLayout.hideShimmer();
        start.nativeAdTemplate.setStyles(styles);
        start.nativeAdTemplate.setNativeAd(nativeAd);
    }
}
