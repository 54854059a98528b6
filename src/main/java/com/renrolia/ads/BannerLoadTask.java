/*
 * Runnable that GoogleAdProvider.loadBanner posts to the UI thread; it requests a new ad into the
 * provider's banner view, with one test device added.
 */
package com.renrolia.ads;

import com.google.android.gms.ads.AdRequest;

final class BannerLoadTask implements Runnable
{
    final GoogleAdProvider owner;
    
    BannerLoadTask( GoogleAdProvider owner )
    {
        this.owner = owner;
    }
    
    @Override
    public final void run()
    {
        // bannerView is only non-null when a banner id was configured, and loadBanner posts this
        // task only in that case.
        owner.bannerView.loadAd( new AdRequest.Builder().addTestDevice("07BF9E6234D9EB53B443621413350CB1").build() );
    }
}
