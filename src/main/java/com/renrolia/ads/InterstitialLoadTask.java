package com.renrolia.ads;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c;

/**
 * Posted to the UI thread by GoogleAdProvider.loadInterstitial. Each run builds a fresh request
 * for owner.interstitialAd.
 */
final class InterstitialLoadTask implements Runnable
{
    final GoogleAdProvider owner;
    
    InterstitialLoadTask( GoogleAdProvider nightmare )
    {
        this.owner = nightmare;
    }
    
    @Override
    public final void run()
    {
    	final b_2 request = new c().b("07A793450D2606D6BDD3019EA1625EF3").a();
        owner.interstitialAd.a( request );
    }
}
