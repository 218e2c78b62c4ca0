/*
 * Binds a loaded native ad to the charge screen's template. The callback hides the loading text,
 * halts the shimmer and reveals the template. It then applies a style with a null main background
 * color before setting the ad.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.charge;

public final class NativeAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final charge charge;

    public NativeAdListener(charge charge) {
        this.charge = charge;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        charge.adsLoadingTv.setVisibility(View.GONE);
        charge.shimmerContainer.hideShimmer();
        charge.nativeAdTemplate.setVisibility(View.VISIBLE);
        charge.nativeAdTemplate.setStyles(styles);
        charge.nativeAdTemplate.setNativeAd(nativeAd);
    }
}
