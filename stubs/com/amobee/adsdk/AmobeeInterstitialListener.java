// Stand-in for the Amobee ad service: the interstitial listener.
package com.amobee.adsdk;

public interface AmobeeInterstitialListener {
}
