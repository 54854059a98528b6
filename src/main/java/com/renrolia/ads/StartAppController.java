package com.renrolia.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.banner3d.Banner3D;

/**
 * Serves as the StartApp ad listener for both load and display events. ad and banner stay null
 * until SetupCallback runs on the main thread, so the load methods and resume do nothing before
 * then (SetupCallback loads both once built), and the other methods assume setup has happened.
 */
public final class StartAppController extends AdProvider implements AdDisplayListener, AdEventListener {

    private boolean adShown = false;
    Activity activity;
    StartAppAd ad;
    Banner3D banner;

    /**
     * Event overrides
     */
    @Override public final void pause() { ad.onPause(); }
    @Override public final void loadInterstitial(Activity activity) { if (ad != null) ad.loadAd(this); }
    @Override public final void destroy() { }
    @Override public final void loadBanner(Activity activity) { if (banner != null) banner.load(); }


    /**
     * @param activity the hosting activity
     * @param appId StartApp application id
     */
    public StartAppController(Activity activity, String appId) {
        this.activity = activity;
        // Initialising the SDK before any StartAppAd or banner is built means the objects that
        // SetupCallback creates later see an initialised SDK.
        StartAppSDK.init(activity, "YOUR_STARTAPP_DEVELOPER_ID", appId);

        // Banner and interstitial are set up on the main thread
        final Handler handler =  new Handler(Looper.getMainLooper(), new SetupCallback(this, activity));
        // Posting to the main looper means the constructor may return before ad and banner exist.
        handler.sendEmptyMessage(0);
    }

    /**
     * Event overrides (continued)
     */
    @Override
    public final void resume() {
        // This null check covers a resume that arrives before SetupCallback has run.
        if (ad != null) {
            ad.onResume();
            // When AdManager2.bannerState is 4, the banner is not shown again.
            if (AdManager2.bannerState != 4)
                showBanner(activity);
        }
    }


    @Override
    public final void showBanner(Activity activity) { banner.showBanner();
    }

    @Override
    public final void hideBanner(Activity activity) {
        // The banner is reloaded before it is hidden.
        banner.load();
        banner.hideBanner();
    }

    /**
     * adShown is never reset, so each controller shows at most one interstitial. Later calls
     * return false.
     */
    @Override
    public final boolean showInterstitial(Activity activity) {
        // Show the interstitial only once
        if (ad.isReady() && !adShown) {
            ad.showAd(this);
            adShown = true;
            return true;
        } else
            return false;
    }
}
