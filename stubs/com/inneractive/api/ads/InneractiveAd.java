// Stand-in for the Inneractive ad service: a banner that shows a solid box with "AD", and an
// interstitial shown as a plain dialog with "AD".
package com.inneractive.api.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import adplaceholder.AdPlaceholderView;

/**
 * A static flag stands for interstitial readiness: loadInterstitialAd sets it, cleanInterstitialAd
 * clears it, isInterstitialReady reads it; showing an interstitial neither checks nor clears it.
 */
public class InneractiveAd extends AdPlaceholderView {

    private static boolean interstitialReady;

    public InneractiveAd(Context context, String appId, IaAdType type, int refreshInterval) {
        super(context);
    }

    public void setRefreshInterval(int seconds) {
    }

    public void cleanUp() {
    }

    public void setOptionalAdWidth(int width) {
    }

    public void setAdAlignment(IaAdAlignment alignment) {
    }

    public void setInneractiveListener(InneractiveAdListener listener) {
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void cleanInterstitialAd() {
        interstitialReady = false;
    }

    public static void loadInterstitialAd(Context context, String appId, InneractiveInterstitialAdListener listener) {
        interstitialReady = true;
    }

    public static void showInterstitialAd(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("AD").show();
    }

    public static class Timeout {

        public static void setConnectionTimeout(int millis) {
        }

        public static void setSocketTimeout(int millis) {
        }
    }

    public enum IaAdType {
        Banner
    }

    public enum IaAdAlignment {
        TOP_LEFT
    }
}
