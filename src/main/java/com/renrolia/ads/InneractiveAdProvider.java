package com.renrolia.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inneractive.api.ads.InneractiveAd;
import com.inneractive.api.ads.InneractiveAdListener;
import com.inneractive.api.ads.InneractiveInterstitialAdListener;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves banner and interstitial ads through the Inneractive SDK. The ad unit IDs are static, so
 * the most recently constructed instance sets them for every instance.
 */
public class InneractiveAdProvider extends AdProvider implements InneractiveAdListener, InneractiveInterstitialAdListener {
    private InneractiveAd bannerAd;
    private boolean bannerAdded = false;
    private static int initialDelay = 2000;
    private static int retryDelay = 2000;
    /**
     * This keeps "NONE" only if the meta-data was never read. A bundle without the key sets null,
     * because getString returns null for a missing key.
     */
    private static String interstitialId = "NONE";
    private static String bannerId = "NONE";
    private int loadCount = 0,  errorCount = 0;

    public InneractiveAdProvider(Activity activity) {
        InneractiveAd.Timeout.setConnectionTimeout(8000);
        InneractiveAd.Timeout.setSocketTimeout(10000);
        try {
            // A missing package or missing meta-data switches advertising off globally through
            // AdManager2 instead of throwing.
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                interstitialId = metaData.getString("inneractive_interstitial_id");
                bannerId = metaData.getString("inneractive_banner_id");
                Logger.getLogger(InneractiveAdProvider.class.getName()).log(Level.INFO, "Inneractive''s game ID loaded: {0}", interstitialId);
            } else {
                AdManager2.advertisingEnabled = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            AdManager2.advertisingEnabled = false;
            Logger.getLogger(InneractiveAdProvider.class.getName()).log(Level.SEVERE, "Inneractive's game ID was not loaded", e);
        }
    }

    public final void pause() {
        if (bannerAd != null) {
            // An interval of 0 stops banner rotation while paused. resume restores 20, the same
            // interval the banner is created with.
            bannerAd.setRefreshInterval(0);
        }
    }

    public final void loadInterstitial(Activity activity) {
        InneractiveAd.loadInterstitialAd(activity, interstitialId, this);
    }

    public final void resume() {
        if (bannerAd != null) {
            bannerAd.setRefreshInterval(20);
        }
        // Resuming also refills the interstitial through the manager when the SDK has none ready.
        if (!InneractiveAd.isInterstitialReady()) {
        	AdManager2.getInstance().preloadAds();
        }
    }

    public final void loadBanner(Activity activity) {
        // The banner fetches its ads itself once shown.
    }

    public final void destroy() {
        if (bannerAd != null) bannerAd.cleanUp();
        InneractiveAd.cleanInterstitialAd();
    }

    public final void showBanner(Activity activity) {
        // bannerAdded turns repeat calls into no-ops until hideBanner runs. The view is attached
        // only if it has no parent yet.
        if (!bannerAdded) {
            if (bannerAd == null) {
                bannerAd = new InneractiveAd(activity, bannerId, InneractiveAd.IaAdType.Banner, 20);
                bannerAd.setOptionalAdWidth(Math.min(240, 300));
                bannerAd.setAdAlignment(InneractiveAd.IaAdAlignment.TOP_LEFT);
                bannerAd.setInneractiveListener(this);
            }
            if (bannerAd.getParent() == null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                activity.addContentView(bannerAd, params);
            }
            bannerAdded = true;
        }
    }

    public final void hideBanner(Activity activity) {
        if (bannerAd != null) {
            ((ViewGroup) bannerAd.getParent()).removeView(bannerAd);
            // The view is cleaned up and dropped, so the next showBanner builds a fresh one.
            bannerAd.cleanUp();
            bannerAd = null;
            bannerAdded = false;
        }
    }

    /**
     * Returns true only when an ad was shown. Otherwise it starts a load with this provider as
     * listener and returns false, so the caller must ask again later.
     */
    public final boolean showInterstitial(Activity activity) {
        boolean result = true;
        if (!InneractiveAd.isInterstitialReady()) {
            InneractiveAd.loadInterstitialAd(activity, interstitialId, this);
            result = false;
        } else {
            InneractiveAd.showInterstitialAd(activity);
        }
        return result;
    }
}
