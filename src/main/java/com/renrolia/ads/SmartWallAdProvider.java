/*
 * Provider built on MA, created in the constructor with this object as its listener. For
 * interstitials, loadInterstitial asks MA for a smart wall ad, onAdLoadSucceeded and
 * onAdLoadFailed set the cached flag, and showInterstitial uses that flag up. For banners,
 * showBanner creates an AdView once and attaches it, and hideBanner detaches it and drops it. The
 * lifecycle methods and banner callbacks are empty.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hwxeno.szjgvq145390.AdListener;
import com.hwxeno.szjgvq145390.AdView;
import com.hwxeno.szjgvq145390.MA;

/**
 * The provider listens to its own ads. Its load callbacks only mark whether an interstitial is
 * cached, so load results never reach AdManager2.
 */
public class SmartWallAdProvider extends AdProvider implements AdListener.MraidAdListener, AdListener
{
    /**
     * Created once per provider, with this object receiving its load callbacks.
     */
    private final MA smartWall;
    private AdView adView;
    private boolean shown = false;
    /**
     * Set only by the load callbacks and cleared when an ad is shown, so each load allows at most
     * one show.
     */
    private boolean cached = false;
    
    public SmartWallAdProvider( Activity activity )
    {
        smartWall = new MA( activity, this, true );
    }
    
    @Override
    public final void destroy()
    {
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
	public final void loadBanner(final Activity activity) {
		
	}
	
	@Override
    public final void loadInterstitial(final Activity activity) {		
    	// A request is made only while shown is false.
    	if(!shown){
	    			smartWall.callSmartWallAd();
    	}    	
    }
    

    @Override
    public final void showBanner(Activity activity)
    {
        if ( adView == null )
        {
            // Reused across showBanner calls until hideBanner sets it to null.
            adView = new AdView( activity, "image", "interstitial", false, false,"left_to_right" );
            adView.setAdListener( this );
        }
        
        // The parent check keeps repeated calls from attaching the same view twice.
        if ( adView.getParent() == null )
        {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
            activity.addContentView( adView, params );
        }
    }
    
    @Override
    public final void hideBanner( Activity activity)
    {
        // Remove the adView from its parent.
        if ( adView == null )
            return;
        
        // showBanner attaches every AdView it creates, so a non-null adView is expected to have a
        // parent here.
        ViewGroup parentView = (ViewGroup) adView.getParent();
        parentView.removeView( adView );
        
        adView = null;
    }
    
    @Override
    public final boolean showInterstitial( Activity activity )
    {
    	// Reports false when no ad is cached, and showing one uses it up.
    	if (!cached) return false;
    	// Shown only after onAdLoadSucceeded has set cached.
    	smartWall.showCachedAd(activity, AdType.smartwall);
    	cached = false;
    	return true;
    	
    }

	@Override
	public void onBannerExpanded(AdView view) {
		
	}

	@Override
	public void onBannerCollapsed(AdView view) {
		
	}

	/**
	 * Banner receive, failure and click events are ignored; they do not affect the cached flag.
	 */
	@Override
	public void onReceiveAd(AdView view) {
		
	}

	@Override
	public void onFailedToReceiveAd(AdView view) {
		
	}

	@Override
	public void onClickAd(AdView view) {
		
	}

	@Override
	public void onBannerDismissed(AdType adType) {
		
	}

	@Override
	public void onAdLoadSucceeded(AdType adType) {
		// Makes the next showInterstitial call show the ad instead of returning false.
		cached = true;
	}

	@Override
	public void onAdLoadFailed(AdType adType) {
		// A failed load clears any earlier success, so showInterstitial reports false until a
		// later load succeeds.
		cached = false;
	}
}
