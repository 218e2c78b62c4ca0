/*
 * Fills the settings screen's template view with a native ad when the load callback fires. It
 * hides the loading text and stops the shimmer, then applies a null-background style and the ad.
 * The template's visibility is not changed.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.setting;

public final class SettingAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final setting setting;

    public SettingAdListener(setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        setting.adsLoadingText.setVisibility(View.GONE);
        setting.shimmerLayout.hideShimmer();
        setting.nativeAdTemplate.setStyles(styles);
        setting.nativeAdTemplate.setNativeAd(nativeAd);
    }
}
