/*
 * Swaps the battery alarm screen's ad placeholder for a native ad once the ad loads. The callback
 * hides the loading text, stops the shimmer and shows the template, then styles the template and
 * binds the ad, so the template is visible before it gets its content.
 */
package ads2;

import android.view.View;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.nativead.NativeAd;
import com.aldalin.superbattery.chargemonitor.batteryalarm;

public final class BatteryAlarmAdListener implements NativeAd.OnNativeAdLoadedListener {
    public final batteryalarm batteryAlarm;

    public BatteryAlarmAdListener(batteryalarm batteryAlarm) {
        this.batteryAlarm = batteryAlarm;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        // A new style is built for every loaded ad, with the main background color set explicitly
        // to null.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
        batteryAlarm.adsLoadingText.setVisibility(View.GONE);
        batteryAlarm.shimmerView.hideShimmer();
        batteryAlarm.nativeAdTemplate.setVisibility(View.VISIBLE);
        batteryAlarm.nativeAdTemplate.setStyles(styles);
        batteryAlarm.nativeAdTemplate.setNativeAd(nativeAd);
    }
}
