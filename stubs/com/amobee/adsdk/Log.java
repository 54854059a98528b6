// Stand-in for the Amobee ad service: its log helper.
package com.amobee.adsdk;

public class Log {

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }
}
