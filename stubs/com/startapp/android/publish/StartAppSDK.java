// Stand-in for the StartApp ad service: its set-up.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {

    public static void init(Context context, String developerId, String appId) {
    }
}
