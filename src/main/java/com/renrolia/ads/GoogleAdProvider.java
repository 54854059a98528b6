/*
 * Reads AD_BANNER_ID and AD_INTER_ID from the given bundle. A missing id clears the matching
 * supports flag and leaves that ad unbuilt, and the load and show methods check the flag first.
 * Loads are posted to the UI thread through BannerLoadTask and InterstitialLoadTask, and their
 * results reach AdManager2 through BannerAdListener and InterstitialAdListener. The shown flag
 * tracks whether the banner is visible, and hiding it also starts loading a replacement so the
 * next show has a fresh ad ready.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Google-powered advertisement provider
 */
public final class GoogleAdProvider extends AdProvider
{
    private final String bannerId;
    private final String interstitialId;
    
    /**
     * Package-visible for BannerLoadTask; it stays null when no banner id is configured.
     */
    AdView bannerView;
    /**
     * Null when no interstitial id is configured, and supportsInterstitial is then false.
     */
    final InterstitialAd interstitialAd;
    /**
     * True from showBanner until hideBanner; it stops a second hide from reloading.
     */
    private boolean shown = false;
    
    public GoogleAdProvider( Activity activity, Bundle config )
    {
        bannerId = config.getString( "AD_BANNER_ID" );
        interstitialId = config.getString( "AD_INTER_ID" );
        
        // With an id, the view gets the standard banner size, the unit id and a listener that
        // reports to AdManager2.
        if ( bannerId != null )
        {
            bannerView = new AdView( activity );
            bannerView.setAdSize( AdSize.BANNER );
            bannerView.setAdUnitId(bannerId);
            bannerView.setAdListener( new BannerAdListener(this) );
        }
        else
        {
            // The supports flags come from AdProvider, and each public method here checks them
            // first.
            supportsBanner = false;
        }
        
        if ( interstitialId != null )
        {
            interstitialAd = new InterstitialAd( activity );
            interstitialAd.setAdUnitId(interstitialId);
            interstitialAd.setAdListener( new InterstitialAdListener(this) );
        }
        else
        {
            interstitialAd = null;
            supportsInterstitial = false;
        }
    }
    
    @Override
    public final void destroy()
    {
    }
    
    @Override
    public final void pause()
    {
        if ( bannerView != null )
        {
            bannerView.pause();
        }
    }
    
    @Override
    public final void resume()
    {
        if ( bannerView != null )
        {
            bannerView.resume();
        }
    }
    
    @Override
    public final void loadBanner( Activity activity )
    {
        if ( supportsBanner )
        {
            activity.runOnUiThread( new BannerLoadTask( this ) );
        }
    }
    
    @Override
    public final void showBanner( Activity activity )
    {
        if ( supportsBanner )
        {
            if ( bannerView == null )
            {
                bannerView = new AdView( activity );
            }
            if ( bannerView.getParent() == null )
            {
                // Attached once, at full width and wrapped height; later calls only change its
                // visibility.
                activity.addContentView( bannerView, new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ) );
            }
            
            bannerView.setVisibility( View.VISIBLE );
            shown = true;
        }
    }
    
    @Override
    public final void hideBanner( Activity activity )
    {
        // Hiding before any show does nothing.
        if ( supportsBanner && shown )
        {
            bannerView.setVisibility( View.GONE );
            bannerView.refreshDrawableState();
            
            // also load a new banner on hide
            loadBanner( activity );
            shown = false;
        }
    }
    
    @Override
    public final void loadInterstitial( Activity activity )
    {
        if ( supportsInterstitial )
        {
            activity.runOnUiThread( new InterstitialLoadTask( this ) );
        }
    }
    
    @Override
    public final boolean showInterstitial( Activity activity )
    {
        // Returns true only when interstitialAd.isLoaded() is true and show() has been called.
        // Otherwise it returns false.
        boolean shown = false;
        if ( supportsInterstitial )
        {
            // Show the ad if it's ready.
            if ( interstitialAd.isLoaded() )
            {
                // The ad is shown only when it has finished loading; callers get false otherwise
                // and can try again later.
                interstitialAd.show();
                shown = true;
            }
        }
        
        return shown;
    }
}
