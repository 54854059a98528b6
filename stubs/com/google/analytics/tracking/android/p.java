// Stand-in for the Google analytics service: activity start and stop are only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class p {

    private static final p instance = new p();

    public static p a(Context context) {
        return instance;
    }

    public void a(Activity activity) {
        Log.i("Analytics", "activity start");
    }

    public void a() {
        Log.i("Analytics", "activity stop");
    }
}
