/* Stand-in for the AppLovin MAX SDK, which is not rebuilt here: every load reports no fill and the SDK is never initialised. */
package com.applovin.mediation;

public interface MaxAd {
}
