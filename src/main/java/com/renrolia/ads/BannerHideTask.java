package com.renrolia.ads;

final class BannerHideTask implements Runnable {
    final AdManager2 manager;

    BannerHideTask(AdManager2 manager) {
        this.manager = manager;
    }

    public final void run() {
        // A manager destroyed after the poll posted this has no provider left.
        if (manager.provider == null) {
            return;
        }
        // After marking the banner hidden, a preload is started so the next show has a banner
        // ready.
        manager.provider.hideBanner(AdManager2.activity);
        AdManager2.bannerState = AdManager2.AD_STATE_HIDDEN;
        manager.preloadAds();
    }
}
