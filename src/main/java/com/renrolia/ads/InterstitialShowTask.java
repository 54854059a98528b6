package com.renrolia.ads;

import java.util.logging.Level;
import java.util.logging.Logger;

final class InterstitialShowTask implements Runnable {
    final AdManager2 manager;

    InterstitialShowTask(AdManager2 manager) {
        this.manager = manager;
    }

    /**
     * The cache flag is cleared only if showing did not throw. preloadAds runs either way to fetch
     * the next ad.
     */
    public final void run() {
        // A manager destroyed after the poll posted this has no provider left.
        if (manager.provider == null) {
            return;
        }
        try {
            manager.provider.showInterstitial(AdManager2.activity);
            AdManager2.interstitialCached = false;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.getLogger(SmartWallAdProvider.class.getName()).log(Level.SEVERE, null, e);
        }
        manager.preloadAds();
    }
}
