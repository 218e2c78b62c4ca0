/*
 * Answers myApplication's show-ad-complete callback; onAdShown does nothing.
 */
package com.aldalin.superbattery.chargemonitor;

 public final class AdShownListener implements myApplication.OnShowAdCompleteListener {
    @Override
    public final void onAdShown() {
    }
}
