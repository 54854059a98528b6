// Stand-in for the Google ad service: a banner that shows a solid box with "AD".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adplaceholder.AdPlaceholderView;

public final class AdView extends AdPlaceholderView {

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // Always reports a load, never onAdFailedToLoad, unlike the real request.
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
    }

    public void pause() {
    }

    public void resume() {
    }
}
