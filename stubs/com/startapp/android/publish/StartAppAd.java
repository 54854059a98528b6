// Stand-in for the StartApp ad service: an interstitial shown as a plain dialog with "AD".
package com.startapp.android.publish;

import android.app.AlertDialog;
import android.content.Context;

public class StartAppAd {

    private final Context context;
    private boolean ready;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void loadAd(AdEventListener listener) {
        // Ready at once, listener never called; StartApp loads asynchronously.
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(AdDisplayListener listener) {
        new AlertDialog.Builder(context).setMessage("AD").show();
    }
}
