package com.renrolia.ads;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Singleton that drives one ad provider, chosen by the manifest's provider_id. The request methods
 * only set flags. A background thread polls every 700 ms and posts show and hide tasks to the UI
 * thread.
 */
public class AdManager2 implements Runnable {

    public static final boolean trackingSupported = !Build.VERSION.RELEASE.startsWith("1.5");
    /**
     * Set from device checks before any instance exists. The constructor may then override it
     * depending on the provider.
     */
    public static boolean advertisingEnabled = isAdvertisingSupported();
    public static int providerId;
    static AdsServingActivity activity;
    AdProvider provider;
    static AdManager2 instance = null;
    static boolean paused = false;
    private static int bannerRetries = 0;
    private static int interstitialRetries = 0;
    static int bannerRetryDelay = 2000;
    static int interstitialRetryDelay = 2000;
    static boolean interstitialCached = false;
    static boolean bannerCached = false;
    private static boolean adsActive = false;
    private static boolean interstitialPending = false;
    public static boolean serviceEnabled = true;
    /**
     * Banner states: the request methods set SHOULD_SHOW or SHOULD_HIDE, and the UI tasks move the
     * state to SHOWN or HIDDEN.
     */
    static final int AD_STATE_SHOULD_SHOW = 1;
    static final int AD_STATE_SHOWN = 2;
    static final int AD_STATE_SHOULD_HIDE = 3;
    static final int AD_STATE_HIDDEN = 4;
    static int bannerState = AD_STATE_HIDDEN;

    private AdManager2(AdsServingActivity activity) {
        AdManager2.activity = activity;
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            if (metaData != null) {
                providerId = metaData.getInt("provider_id", -1);
                // Id 4 and unknown ids, including the -1 default for a missing key, create no
                // provider and turn advertising off. Ids 2 and 3 create none while it is off.
                switch (providerId) {
                    case 7:
                        // This replaces the earlier device check entirely. Advertising is on for
                        // API level 9 and above unless the release string starts with "1.5".
                        advertisingEnabled = !Build.VERSION.RELEASE.startsWith("1.5") && Build.VERSION.SDK_INT >= 9;
                        provider = new GoogleAdProvider(activity, metaData);
                        preloadAds();
                        break;
                    case 2:
                        if (advertisingEnabled) {
                            provider = new InneractiveAdProvider(activity);
                            preloadAds();
                        }
                        break;
                    case 1:
                        provider = new AmobeeAdProvider(activity);
                        preloadAds();
                        break;
                    case 0:
                        // Falls back to 4426 when appia_id is absent. This provider is not
                        // preloaded.
                        int appiaId = metaData.getInt("appia_id", 4426);
                        provider = new AppiaWallProvider(appiaId);
                        break;
                    case 3:
                        if (advertisingEnabled) {
                            provider = new SmartWallAdProvider(activity);
                            preloadAds();
                        }
                        break;
                    case 5:
                        String appId = metaData.getInt("app_id") + "";
                        if (appId == null) {
                            appId = metaData.getInt("app_id") + "";
                        }
                        provider = new StartAppController(activity, appId);
                        break;
                    case 6:
                        String key = metaData.getString("tappx_key");
                        provider = new TappxController(activity, key);
                        break;
                    case 4:
                    default:
                        advertisingEnabled = false;
                }
            } else {
                advertisingEnabled = false;
                Logger.getLogger(AdManager2.class.getName()).log(Level.WARNING, "Cannot load metadata, disabling advertising services");
            }
        } catch (PackageManager.NameNotFoundException e) {
            advertisingEnabled = false;
            Logger.getLogger(AdManager2.class.getName()).log(Level.SEVERE, "Provider's ID was not loaded", e);
        }
        // The polling thread starts even when advertising is off. In that case its loop exits
        // immediately. It also exits while instance is unset, so instance is set before it starts.
        instance = this;
        new Thread(this).start();
        if (!advertisingEnabled) {
            Logger.getLogger(AdManager2.class.getName()).log(Level.ALL, "Disabled advertising services");
        }
        if (!trackingSupported) {
            Logger.getLogger(AdManager2.class.getName()).log(Level.ALL, "Disabled tracking services");
        }
    }

    /**
     * Only the first caller's activity is used. Later calls return the existing instance.
     */
    public static AdManager2 getOrCreate(AdsServingActivity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("The activity cannot be null");
        }
        if (instance == null) {
            instance = new AdManager2(activity);
            AdsServingActivity.setAdsManager(instance);
        }
        return instance;
    }

    static void setActive(boolean active) {
        // Preloads only on an inactive-to-active transition, and only when an instance exists.
        if (adsActive != active && active && instance != null) {
            instance.preloadAds();
        }
        adsActive = active;
    }

    public static void requestBannerShow() {
        // A show request never overwrites SHOWN, so a banner already on screen is not shown again.
        if (bannerState != AD_STATE_SHOWN) {
            bannerState = AD_STATE_SHOULD_SHOW;
        }
    }

    public static void requestBannerHide() {
        bannerState = AD_STATE_SHOULD_HIDE;
    }

    public static void requestInterstitial() {
        interstitialPending = true;
    }

    public static AdManager2 getInstance() {
        // Reuses the activity stored by the last construction. If no activity was stored,
        // getOrCreate throws IllegalArgumentException.
        if (instance == null) {
            instance = getOrCreate(activity);
        }
        return instance;
    }

    /**
     * A successful load resets the retry count and returns the delay to 2000 ms.
     */
    static void onBannerLoaded() {
        bannerRetries = 0;
        bannerRetryDelay = 2000;
        bannerCached = true;
    }

    static void onInterstitialLoaded() {
        interstitialCached = true;
        interstitialRetries = 0;
        interstitialRetryDelay = 2000;
    }

    // Ads stay off on devices with the Motorola iDEN call log extension and on Android 1.5/1.6
    private static boolean isAdvertisingSupported() {
        try {
            Class.forName("motorola.provider.CallLogIdenExtensions");
            return false;
        } catch (ClassNotFoundException cnfe) {
            cnfe.printStackTrace();
            if (Build.VERSION.RELEASE.startsWith("1.5")) {
                return false;
            }
            return !Build.VERSION.RELEASE.startsWith("1.6");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Loads only formats that are not already cached. Does nothing while advertising is off.
     */
    final void preloadAds() {
        if (advertisingEnabled) {
            if (provider.supportsBanner
                    && !bannerCached) {
                provider.loadBanner(activity);
            }
            if (provider.supportsInterstitial
                    && !interstitialCached) {
                provider.loadInterstitial(activity);
            }
        }
    }

    public final void onPause() {
        paused = true;
        if (advertisingEnabled) {
            provider.pause();
        }
    }

    public final void onResume() {
        paused = false;
        preloadAds();
        if (advertisingEnabled) {
            provider.resume();
            preloadAds();
        }
    }

    /**
     * Clearing instance ends the polling loop at its next check and lets getOrCreate build a new
     * manager. The activities' shared reference is cleared too, so one that outlives the destroyed
     * manager no longer pauses or resumes it.
     */
    final void destroy() {
        if (provider != null) {
            provider.destroy();
            provider = null;
        }
        instance = null;
        AdsServingActivity.setAdsManager(null);
    }

    /**
     * Retries only while not paused, ads are active, nothing is cached and the banner is not
     * shown. After more than 10 retries the delay rises from 2000 to 10000 ms, and only
     * onBannerLoaded resets it.
     */
    final void scheduleBannerRetry() {
        if (!paused) {
            if (adsActive && !bannerCached && bannerState != AD_STATE_SHOWN) {
                if (++bannerRetries > 10) {
                    bannerRetryDelay = 10000;
                }
                new Thread(new BannerRetryTask(this)).start();
            }
        }
    }

    /**
     * Unlike banner retries, interstitial retries ignore paused.
     */
    final void scheduleInterstitialRetry() {
        if (!adsActive) {
            return;
        }
        if (++interstitialRetries > 10) {
            interstitialRetryDelay = 10000;
        }
        new Thread(new InterstitialRetryTask(this)).start();
    }

    public void run() {
        try {
            // Re-checked on every 700 ms tick. A pending interstitial takes precedence over banner
            // state within the same tick.
            while (instance != null && advertisingEnabled) {
                Thread.sleep(700);
                final AdManager2 current = instance;
                if (!advertisingEnabled) {
                    continue;
                }
                if (current.provider.supportsInterstitial && interstitialPending) {
                    if (advertisingEnabled) {
                        interstitialPending = false;
                        activity.runOnUiThread(new InterstitialShowTask(current));
                    }
                } else if (current.provider.supportsBanner) {
                    switch (bannerState) {
                        case AD_STATE_SHOULD_SHOW:
                            // Posts a show when a banner is cached or ads are active. The task
                            // itself still requires bannerCached.
                            if ((bannerCached || adsActive) && advertisingEnabled) {
                                activity.runOnUiThread(new BannerShowTask(current));
                            }
                            break;
                        case AD_STATE_SHOULD_HIDE:
                            if (advertisingEnabled) {
                                activity.runOnUiThread(new BannerHideTask(current));
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // any failure ends the polling loop
        }
    }
}
