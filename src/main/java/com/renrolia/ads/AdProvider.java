package com.renrolia.ads;

import android.app.Activity;

/**
 * Contract for one ad network. Both support flags default to true, and the manager reads them
 * before load and show calls.
 */
public abstract class AdProvider {
    protected boolean supportsInterstitial = true, supportsBanner = true;

    public abstract void pause();

    public abstract void loadInterstitial(Activity activity);

    public abstract void resume();

    public abstract void loadBanner(Activity activity);

    public abstract void destroy();

    public abstract void showBanner(Activity activity);

    public abstract void hideBanner(Activity activity);

    public abstract boolean showInterstitial(Activity activity);
}
