/*
 * Runnable that GoogleAdProvider.loadInterstitial posts to the UI thread; it requests a new
 * interstitial ad with one test device added.
 */
package com.renrolia.ads;

import com.google.android.gms.ads.AdRequest;

final class InterstitialLoadTask implements Runnable
{
    final GoogleAdProvider owner;
    
    InterstitialLoadTask( GoogleAdProvider owner )
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        // interstitialAd is non-null here because loadInterstitial posts this only while
        // supportsInterstitial is true.
        owner.interstitialAd.loadAd( new AdRequest.Builder().addTestDevice("07BF9E6234D9EB53B443621413350CB1").build() );
    }
}
