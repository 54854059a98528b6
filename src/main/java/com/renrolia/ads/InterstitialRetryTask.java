package com.renrolia.ads;

import java.util.logging.Level;
import java.util.logging.Logger;

final class InterstitialRetryTask implements Runnable {
    final AdManager2 manager;

    InterstitialRetryTask(AdManager2 manager) {
        this.manager = manager;
    }

    /**
     * Waits for the current backoff delay, then preloads only if no interstitial arrived in the
     * meantime. It uses the current instance rather than the stored manager.
     */
    public final void run() {
        try {
            Thread.sleep(AdManager2.interstitialRetryDelay);
        } catch (InterruptedException ex) {
            Logger.getLogger(AmobeeAdProvider.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (!AdManager2.interstitialCached) {
            AdManager2.instance.preloadAds();
        }
    }
}
