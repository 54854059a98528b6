// Stand-in for the smart wall ad service: loads the smart wall and shows it as a plain dialog
// with "AD".
package com.hwxeno.szjgvq145390;

import android.app.AlertDialog;
import android.content.Context;

public class MA {

    private final AdListener listener;

    public MA(Context context, AdListener listener, boolean caching) {
        this.listener = listener;
    }

    public void callSmartWallAd() {
        listener.onAdLoadSucceeded(AdListener.AdType.smartwall);
    }

    public void showCachedAd(Context context, AdListener.AdType adType) {
        new AlertDialog.Builder(context).setMessage("AD").show();
    }
}
