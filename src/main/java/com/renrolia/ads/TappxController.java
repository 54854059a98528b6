package com.renrolia.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tappx.ads.AdListener;
import com.tappx.ads.exchange.TAPPXAdView;
import com.tappx.ads.exchange.Utils;

/**
 * Tappx provider that shows its banner at the top of the screen. tappxKey is used for both the
 * banner and the interstitial.
 */
public final class TappxController extends AdProvider implements AdListener {

    private final String tappxKey;

    TappxController(Activity activity, String tappxKey) { this.tappxKey = tappxKey; this.activity = activity;
    }
    Activity activity;
    private TAPPXAdView adView = null;
    private boolean adShown = false;

    @Override public final void pause() { }
    /**
     * Tappx fetches its ads itself when they are shown, so this does nothing. The same applies to
     * loadBanner.
     */
    @Override public final void loadInterstitial(Activity activity) { }
    @Override public final void destroy() { }
    @Override public final void loadBanner(Activity activity) { }

    @Override
    public final void resume() {
        if (adView != null) {
            // Only a detached view is added back, so calling this twice does not attach the view a
            // second time.
            if (adView.getParent() == null) {
                activity.addContentView(adView, adView.getLayoutParams());
                adView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void showBanner(Activity activity) {
        // The existing adView (null the first time) is passed in. The result replaces it.
        adView = Utils.BannerConfigureAndShowAtTop(activity, adView, tappxKey);
        adView.setAdListener(this);
        adShown = true;
    }

    @Override
    public final void hideBanner(Activity activity) {
        if (adShown) {
            adView.setVisibility(View.GONE);
            adView.refreshDrawableState();
            // The view is detached and the reference dropped, so the next showBanner builds a
            // fresh one.
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null)
                parent.removeView(adView);
            adView = null;
            adShown = false;
        }
    }

    @Override
    public final boolean showInterstitial(Activity activity) {
         // This always returns true, whatever the outcome of the call.
         Utils.InterstitialConfigureAndShow(activity, tappxKey);
        return true;
    }

}
