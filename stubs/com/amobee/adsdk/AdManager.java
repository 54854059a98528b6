// Stand-in for the Amobee ad service: fills a placeholder with an ad when asked.
package com.amobee.adsdk;

import android.content.Context;
import android.view.View;

/**
 * getInstance ignores its context and returns one shared instance; getAd(placeholder) just makes
 * the placeholder visible.
 */
public class AdManager {

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void setServerURL(String url) {
    }

    public Parameters parameters() {
        return new Parameters();
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setAmobeeListener(IAmobeeListener listener) {
    }

    public void getAd() {
    }

    public void getAd(AmobeeAdPlaceholder placeholder) {
        placeholder.setVisibility(View.VISIBLE);
    }

    public static class Parameters {

        public void setAdSpace(String adSpace) {
        }

        public void setTargetingParameter(String key, String value) {
        }
    }
}
