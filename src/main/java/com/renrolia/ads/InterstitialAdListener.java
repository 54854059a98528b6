/*
 * Google interstitial listener that GoogleAdProvider attaches to its InterstitialAd. Load results
 * go to the AdManager2 singleton, which decides when to retry, rather than back to the provider.
 */
package com.renrolia.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Interstitial listener. onAdLoaded() reports to AdManager2, and onAdFailedToLoad(int) always ends
 * by scheduling an interstitial retry.
 */
final class InterstitialAdListener extends AdListener
{
    final GoogleAdProvider owner;
    
    InterstitialAdListener( GoogleAdProvider owner )
    {
        this.owner = owner;
    }
    
    @Override
    public final void onAdLoaded()
    {
        AdManager2.getInstance();
        AdManager2.onInterstitialLoaded();
    }
    
    @Override
    public final void onAdFailedToLoad( int errorCode )
    {
        String message = "";
        // Codes 0 to 3 are mapped to text; any other code leaves it empty, giving "KAPM:loading
        // interstitial failed: " with nothing after it.
        switch ( errorCode )
        {
            case 0:
                message = "Internal error";
                break;
            case 1:
                message = "Invalid request";
                break;
            case 2:
                message = "Network Error";
                break;
            case 3:
                message = "No fill";
                break;
        }
        message = "KAPM:loading interstitial failed: " + message;
        
        // Every error code leads to a retry, whether it is a network failure or no fill.
        AdManager2.getInstance().scheduleInterstitialRetry();
    }
    
    @Override
    public final void onAdOpened()
    {
    }
    
    @Override
    public final void onAdClosed()
    {
    }
    
    @Override
    public final void onAdLeftApplication()
    {
    }
}
