/*
 * Banner listener that AmobeeSetupTask registers on the ad manager, keeping a reference to that
 * task.
 */
package com.renrolia.ads;

import com.amobee.adsdk.IAmobeeListener;

final class AmobeeBannerCallback implements IAmobeeListener
{
    final AmobeeSetupTask setup;
    
    AmobeeBannerCallback( AmobeeSetupTask setup )
    {
        this.setup = setup;
    }
}
