package com.renrolia.ads;

import java.util.logging.Level;
import java.util.logging.Logger;

final class BannerRetryTask implements Runnable {
    final AdManager2 manager;

    BannerRetryTask(AdManager2 manager) {
        this.manager = manager;
    }

    /**
     * An interrupted sleep is logged and the preload still runs. It uses the current instance, not
     * the stored manager.
     */
    public final void run() {
        try {
            Thread.sleep(AdManager2.bannerRetryDelay);
        } catch (InterruptedException ex) {
            Logger.getLogger(AmobeeAdProvider.class.getName()).log(Level.SEVERE, null, ex);
        }
        AdManager2.instance.preloadAds();
    }
}
