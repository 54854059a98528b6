package com.renrolia.ads;

final class BannerShowTask implements Runnable {
    final AdManager2 manager;

    BannerShowTask(AdManager2 manager) {
        this.manager = manager;
    }

    public final void run() {
        // A manager destroyed after the poll posted this has no provider left.
        if (manager.provider == null) {
            return;
        }
        // Shows only a cached banner and consumes it. Otherwise the state stays SHOULD_SHOW and
        // the next poll tries again.
        if (AdManager2.bannerCached) {
            manager.provider.showBanner(AdManager2.activity);
            AdManager2.bannerState = AdManager2.AD_STATE_SHOWN;
            AdManager2.bannerCached = false;
        }
    }
}
