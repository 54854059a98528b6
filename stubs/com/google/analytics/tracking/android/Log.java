// Stand-in for the Google analytics service: its log.
package com.google.analytics.tracking.android;

public class Log {

    public static void w(String message) {
        android.util.Log.w("Analytics", message);
    }
}
