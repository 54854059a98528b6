// Stand-in for the Inneractive ad service: the interstitial listener.
package com.inneractive.api.ads;

public interface InneractiveInterstitialAdListener {
}
