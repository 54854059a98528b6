/*
 * Provider that offers only an Appia app wall, used as its interstitial. The site id is set on the
 * Appia singleton once, in the constructor. loadInterstitial caches the wall for the activity, and
 * showInterstitial shows it as a popup, always reporting true even when nothing was cached.
 * destroy clears the cache, and the banner and lifecycle methods do nothing.
 */
package com.renrolia.ads;

import android.app.Activity;

import com.appia.sdk.Appia;

public final class AppiaWallProvider extends AdProvider
{
    private final Appia appia;
    private final int siteId;
    
    public AppiaWallProvider( int siteId )
    {
        appia = Appia.getAppia();
        this.siteId = siteId;
        
        appia.setSiteId( this.siteId );
    }
    
    @Override
    public final void destroy()
    {
        appia.clearCache();
    }
    
    @Override
    public final void pause()
    {
    }
    
    @Override
    public final void resume()
    {
    }
    
    @Override
    public final void loadBanner( Activity activity )
    {
    }
    
    @Override
    public final void showBanner( Activity activity )
    {
    }
    
    @Override
    public final void hideBanner( Activity activity )
    {
    }
    
    @Override
    public final void loadInterstitial( Activity activity )
    {
        appia.cacheAppWall( activity );
    }
    
    @Override
    public final boolean showInterstitial( Activity activity )
    {
        appia.displayWall( activity, Appia.WallDisplayType.POPUP );
        return true;
    }
    
}
