// Stand-in for the Google analytics service: activity start and stop are only logged.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static final EasyTracker instance = new EasyTracker();

    public static EasyTracker getInstance(Context context) {
        return instance;
    }

    public void activityStart(Activity activity) {
        // Only logs, unlike EasyTracker, which tracks the activity.
        android.util.Log.i("Analytics", "activity start");
    }

    public void activityStop(Activity activity) {
        android.util.Log.i("Analytics", "activity stop");
    }
}
