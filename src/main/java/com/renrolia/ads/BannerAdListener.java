package com.renrolia.ads;

import com.google.android.gms.ads.a_2;

/**
 * Banner listener. a() reports to AdManager2, and a(int) always ends by scheduling a banner retry.
 */
final class BannerAdListener extends a_2
{
    final GoogleAdProvider owner;
    
    BannerAdListener( GoogleAdProvider nightmare )
    {
        this.owner = nightmare;
    }
    
    @Override
    public final void a()
    {
        AdManager2.getInstance();
        AdManager2.onBannerLoaded();
    }
    
    @Override
    public final void a( int errorCode )
    {
        // Only codes 0 to 3 get a label, and any other code leaves it empty. Every code, listed or
        // not, reaches the retry below.
        String message = "";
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
        message = "KAPM:loading banner failed: " + message;
       
        AdManager2.getInstance().scheduleBannerRetry();
    }
    
    @Override
    public final void b()
    {
    }
    
    @Override
    public final void c()
    {
    }
    
    @Override
    public final void d()
    {
    }
}
