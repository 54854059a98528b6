/*
 * Receiver that AdsServingActivity registers for wifi and connectivity broadcasts. Each time it
 * receives one, it asks ConnectivityManager for the active network and passes connected or
 * disconnected to AdManager2.setActive. It does not read the intent, so every matching broadcast
 * leads to a fresh check.
 */
package com.renrolia.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver
{
    final AdsServingActivity activity;
    
    NetworkStateReceiver( AdsServingActivity activity )
    {
        this.activity = activity;
    }
	
	@Override
    public final void onReceive( Context context, Intent intent )
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        
        // Counts as disconnected both when there is no active network (null) and when a network
        // exists but is not connected.
        boolean active = false;
        // Got connection?
        if ( networkInfo != null && networkInfo.isConnected() )
        {
            active = true;
        }        
        // Reported on every broadcast, even when the state has not changed.
        AdManager2.setActive( active );
        String message = "KAPM: conenction state changed to: " + ( active ? "CONNECTED" : "DISCONNECTED" );
    }
}
