/*
 * Base activity that ties the shared AdManager2 singleton and a network-state receiver to the
 * activity lifecycle. onPostCreate gets the manager through AdManager2.getOrCreate and, only when
 * ACCESS_NETWORK_STATE is granted, registers a NetworkStateReceiver for wifi and connectivity
 * broadcasts. onPause unregisters that receiver, and onResume registers it again with the saved
 * filter. Pause, resume and destroy are passed on to the manager, and onStart/onStop bracket
 * analytics tracking. The static fields are shared by every instance of this class, so the most
 * recently created activity's manager is the one used.
 */
package com.renrolia.ads;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Log;

public class AdsServingActivity extends Activity
{
    /**
     * Static, so it is shared across activities; both setAdsManager and onPostCreate assign it,
     * and whichever runs last wins.
     */
    public static AdManager2 adsManager;
    /**
     * Cleared in onCreate and onResume and unregistered in onPause and onDestroy; this class never
     * assigns it a receiver.
     */
    protected static BroadcastReceiver activeReceiver;
    private IntentFilter networkFilter;
    /**
     * Nulled by onPause after unregistering. networkFilter staying non-null is what tells onResume
     * to register a receiver again.
     */
    private NetworkStateReceiver networkReceiver;
    static void setAdsManager(AdManager2 manager)
    {
        adsManager = manager;
    }
    @Override
    public PackageManager getPackageManager()
    {
        // Each call builds a new wrapper around the platform manager, including the permission
        // check made in onPostCreate.
        return new PackageManagerWrapper( super.getPackageManager() );
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Only request code 1001 is handled here; every other code goes to the superclass.
        switch ( requestCode )
        {
            case 1001:
                // A cancelled result only shows a toast, and any other result code for 1001 is
                // ignored.
                if ( resultCode == RESULT_CANCELED )
                {
                    Toast.makeText( this, "Some features might not work correctly!", Toast.LENGTH_LONG ).show();
                }
                break;
            default:
                super.onActivityResult( requestCode, resultCode, data );
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate( Bundle state )
    {
        super.onCreate( state );
        activeReceiver = null;
    }

    @Override
    protected void onDestroy()
    {
        // The manager is destroyed before super.onDestroy and before the receivers are
        // unregistered.
        if ( adsManager != null )
        {
            adsManager.destroy();
        }
        super.onDestroy();
        if ( activeReceiver != null )
        {
            unregisterReceiver( activeReceiver );
            activeReceiver = null;
        }
        // Reached only if the receiver is still set, because onPause nulls the field after
        // unregistering it.
        if ( networkReceiver != null )
        {
            unregisterReceiver( networkReceiver );
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if ( adsManager != null )
        {
            adsManager.onPause();
        }
        if ( activeReceiver != null )
        {
            unregisterReceiver( activeReceiver );
            activeReceiver = null;
        }
        if ( networkReceiver != null )
        {
            unregisterReceiver( networkReceiver );
            networkReceiver = null;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onPostCreate(final Bundle state )
    {
        super.onPostCreate( state );
        // Done in onPostCreate, so it runs after the subclass's onCreate has finished.
        adsManager = AdManager2.getOrCreate( this );
        // Without the permission, networkFilter stays null, and onResume therefore never registers
        // a receiver either.
        if ( this.getPackageManager().checkPermission( Manifest.permission.ACCESS_NETWORK_STATE,this.getPackageName() ) == PackageManager.PERMISSION_GRANTED)
        {
            networkReceiver = new NetworkStateReceiver(this);
            networkFilter = new IntentFilter();
            networkFilter.addAction( WifiManager.NETWORK_STATE_CHANGED_ACTION);
            networkFilter.addAction( ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver( networkReceiver, networkFilter );
        }else{
            Log.w("To ensure the proper work of the ADS, android.permission.ACCESS_NETWORK_STATE has to be defined in manifest");
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if ( adsManager != null )
        {
            adsManager.onResume();
        }
        activeReceiver = null;
        // onPause dropped the receiver, so a new one is registered with the same filter.
        if(networkFilter!=null)
        {
            // A new receiver is created because onPause dropped the old one.
            if(networkReceiver==null)
            {
                networkReceiver = new NetworkStateReceiver(this);
            }
            registerReceiver( networkReceiver, networkFilter );
        }
      
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Google Analytics
        if ( AdManager2.trackingSupported )
        {
            // The tracker calls in onStart and onStop are made only while
            // AdManager2.trackingSupported is set, so they stay paired.
            EasyTracker.getInstance( this ).activityStart( this );
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Checks the same flag as onStart so the stop call matches the start call.
        if ( AdManager2.trackingSupported )
        {
            EasyTracker.getInstance( this ).activityStop( this );
        }
    }
}
