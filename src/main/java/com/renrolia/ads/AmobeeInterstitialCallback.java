/*
 * Interstitial listener that AmobeeSetupTask attaches to the provider's interstitial, keeping a
 * reference to that task.
 */
package com.renrolia.ads;

import com.amobee.adsdk.AmobeeInterstitialListener;

final class AmobeeInterstitialCallback implements AmobeeInterstitialListener
{
    final AmobeeSetupTask setup;
    
    AmobeeInterstitialCallback( AmobeeSetupTask setup )
    {
        this.setup = setup;
    }
}
