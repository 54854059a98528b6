// Stand-in for the Tappx ad service: puts a banner at the top of the activity, and shows an
// interstitial as a plain dialog with "AD".
package com.tappx.ads.exchange;

import android.app.Activity;
import android.app.AlertDialog;

public class Utils {

    public static TAPPXAdView BannerConfigureAndShowAtTop(Activity activity, TAPPXAdView view, String key) {
        if (view == null) {
            view = new TAPPXAdView(activity);
            activity.addContentView(view, view.getLayoutParams());
        }
        return view;
    }

    public static void InterstitialConfigureAndShow(Activity activity, String key) {
        new AlertDialog.Builder(activity).setMessage("AD").show();
    }
}
