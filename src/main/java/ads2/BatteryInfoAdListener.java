/*
 * Places a loaded native ad on the battery info screen, which this listener holds for its whole
 * life. Loading text goes away and the shimmer stops first. Then the template becomes visible,
 * receives a style with a null main background color, and finally receives the ad itself.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.batteryinfo;

public final class BatteryInfoAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final batteryinfo batteryInfo;

    public BatteryInfoAdListener(batteryinfo batteryInfo) {
        this.batteryInfo = batteryInfo;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        batteryInfo.ads_loading_txt.setVisibility(View.GONE);
        batteryInfo.shimmerLayout.hideShimmer();
        batteryInfo.nativeAdTemplate.setVisibility(View.VISIBLE);
        batteryInfo.nativeAdTemplate.setStyles(styles);
        batteryInfo.nativeAdTemplate.setNativeAd(nativeAd);
    }
}
