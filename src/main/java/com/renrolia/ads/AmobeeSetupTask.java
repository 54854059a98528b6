/*
 * Runnable that AmobeeAdProvider's constructor posts to the UI thread. It creates the provider's
 * interstitial and placeholder, gets the Amobee AdManager, and configures it with the provider's
 * server URL, ad space id, a refresh interval of 30 and an app-version targeting parameter. It
 * sets the provider's fields directly, so the provider's other methods work only after this has
 * run.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.amobee.adsdk.AdManager;
import com.amobee.adsdk.AmobeeAdPlaceholder;
import com.amobee.adsdk.AmobeeInterstitial;

final class AmobeeSetupTask implements Runnable
{
    final AmobeeAdProvider owner;
    final Activity activity;
    
    AmobeeSetupTask( AmobeeAdProvider owner, Activity activity )
    {
        this.owner = owner;
        this.activity = activity;
    }
    
    @Override
    public final void run()
    {
        owner.interstitial = new AmobeeInterstitial();
        owner.interstitial.setListener( new AmobeeInterstitialCallback( this ) );
        
        owner.placeholder = new AmobeeAdPlaceholder( activity );
        owner.adManager = AdManager.getInstance( activity );
        owner.adManager.setServerURL( owner.serverUrl );
        owner.adManager.parameters().setAdSpace( owner.adSpaceId );
        owner.adManager.setRefreshInterval( 30 );
        try
        {
            // If the version lookup fails, the exception is swallowed and only the targeting
            // parameter is left out; a null versionName becomes the text "null".
            PackageInfo appInfo = activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 );
            owner.adManager.parameters().setTargetingParameter( "appversion", String.valueOf( appInfo.versionName ) );
        }
        catch ( Exception e )
        {
        }
        // The banner listener is attached last, after every parameter has been set.
        owner.adManager.setAmobeeListener( new AmobeeBannerCallback( this ) );
    }
}
