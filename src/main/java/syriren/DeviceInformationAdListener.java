/*
 * Places a loaded native ad on the device information screen. On the callback the loading view is
 * hidden and the shimmer stopped. The template view then receives a style whose main background
 * color is null, followed by the ad. The template's visibility is not touched.
 */
package syriren;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.appUsage.deviceinformation;

public final class DeviceInformationAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final deviceinformation deviceInformation;

    public DeviceInformationAdListener(deviceinformation deviceInformation) {
        this.deviceInformation = deviceInformation;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        deviceInformation.adsLoadingView.setVisibility(View.GONE);
        deviceInformation.shimmerContainer.hideShimmer();
        deviceInformation.nativeTemplateView.setStyles(styles);
        deviceInformation.nativeTemplateView.setNativeAd(nativeAd);
    }
}
