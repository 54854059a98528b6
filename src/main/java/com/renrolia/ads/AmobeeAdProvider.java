/*
 * Amobee-backed provider. The constructor reads the integer ad_space_id from the application's
 * manifest meta-data, or turns advertising off when that data is missing. It then posts an
 * AmobeeSetupTask to the UI thread, which fills in placeholder, interstitial and adManager.
 * Because those fields are set asynchronously, pause, resume, showBanner and showInterstitial
 * depend on the setup task having run first. The banner placeholder is added by showBanner and
 * removed by hideBanner, with bannerShown recording which state it is in.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeAdPlaceholder;
import com.amobee.adsdk.AmobeeInterstitial;
import com.amobee.adsdk.Log;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AmobeeAdProvider extends AdProvider
{
    /**
     * Package-visible so AmobeeSetupTask can assign these fields.
     */
    AmobeeAdPlaceholder placeholder;
    AmobeeInterstitial interstitial;
    AdManager adManager;
    String serverUrl;
    String adSpaceId;
    
    /**
     * Lets hideBanner remove the placeholder only after showBanner has added it.
     */
    private boolean bannerShown = false;
    
    public AmobeeAdProvider( Activity activity )
    {
        try
        {
            Bundle config = activity.getPackageManager().getApplicationInfo( activity.getPackageName(), PackageManager.GET_META_DATA ).metaData;
            if ( config != null )
            {
                // String concatenation turns the int into decimal text, for example 1234 becomes
                // "1234". A missing key gives getInt's default of 0, which becomes "0".
                adSpaceId = "" + config.getInt( "ad_space_id" );
                serverUrl = "http://ad.dmg-mobile.com/upsteed/wap/adrequest";
                String message = "KAPM: DMG's ad space ID loaded: " + adSpaceId;
            }
            else
            {
                // With no meta-data at all, advertising is switched off globally and the id is
                // left empty.
                AdManager2.advertisingEnabled = false;
                adSpaceId = "";
            }
        }
        catch ( PackageManager.NameNotFoundException ex )
        {
            // On this path adSpaceId stays null, and the setup task below still runs with that
            // value.
            AdManager2.advertisingEnabled = false;
            Logger.getLogger( InneractiveAdProvider.class.getName() ).log( Level.SEVERE, "DMG's ad space ID was not loaded", ex );
        }
        activity.runOnUiThread( new AmobeeSetupTask( this, activity ) );
    }
    
    @Override
    public final void destroy()
    {
    }
    
    @Override
    public final void pause()
    {
        Log.d( "SDKTestApplication", "onPause" );
        if ( placeholder != null )
        {
            placeholder.setVisibility( View.GONE );
        }
        // An interval of 0 is set while paused; resume restores 30 and requests an ad immediately.
        adManager.setRefreshInterval( 0 );
        
    }
    
    @Override
    public final void resume()
    {
        Log.d( "SDKTestApplication", "onResume" );
        adManager.setRefreshInterval( 30 );
        adManager.getAd();
    }
    
    @Override
    public final void loadBanner( Activity activity )
    {
        // This provider fetches its ads itself when they are shown, so neither load method does
        // anything.
    }
    
    @Override
    public final void showBanner( Activity activity )
    {
        if ( placeholder == null )
        {
            // Needed after hideBanner, which sets the placeholder to null.
            placeholder = new AmobeeAdPlaceholder( activity );
        }
        
        // The parent check keeps repeated showBanner calls from adding the view twice.
        if ( placeholder.getParent() == null )
        {
            activity.addContentView( placeholder, placeholder.getLayoutParams() );
        }
        
        adManager.getAd( placeholder );
        bannerShown = true;
    }
    
    @Override
    public final void hideBanner( Activity activity )
    {
        if ( !bannerShown )
        {
            return;
        }
        
        placeholder.setVisibility( View.GONE );
        placeholder.refreshDrawableState();
        
        // Assumes the placeholder is still attached. Removing it and setting it to null makes the
        // next showBanner build a fresh one.
        ViewGroup parentLayout = ( (ViewGroup) placeholder.getParent() );
        parentLayout.removeView( placeholder );
        
        placeholder = null;
        bannerShown = false;
    }
    
    @Override
    public final void loadInterstitial( Activity activity )
    {
    }
    
    @Override
    public final boolean showInterstitial( Activity activity )
    {
        if ( AdManager2.serviceEnabled )
        {
        }
        
        // Shown whatever the serviceEnabled flag says, and the method always reports true.
        interstitial.show( activity );
        
        return true;
    }
}
