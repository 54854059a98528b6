// Stand-in for the Google analytics service: its log helper.
package com.google.analytics.tracking.android;

import android.util.Log;

public class ar {

    public static void d(String message) {
        Log.w("Analytics", message);
    }
}
