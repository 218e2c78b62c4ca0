/* Stand-in for SafeDK's ad-monitoring hooks, which are not rebuilt here: nothing is tracked. */
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackage) {
    }
}
