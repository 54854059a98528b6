// Stand-in for the Amobee ad service: an interstitial shown as a plain dialog with "AD".
package com.amobee.adsdk;

import android.app.Activity;
import android.app.AlertDialog;

public class AmobeeInterstitial {

    public void setListener(AmobeeInterstitialListener listener) {
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("AD").show();
    }
}
