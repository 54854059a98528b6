// Stand-in for the Google ad service: the ad listener; onAdLoaded() is called when an ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Abstract here, so every callback must be overridden; Google's AdListener gives empty
     * defaults.
     */
    public abstract void onAdLoaded();

    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void onAdOpened();

    public abstract void onAdClosed();

    public abstract void onAdLeftApplication();
}
