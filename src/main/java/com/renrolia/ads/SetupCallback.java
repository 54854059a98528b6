/*
 * Builds the StartApp banner and interstitial when its message arrives on the handler's looper. It
 * stores both on the controller, adds the banner to the activity's content across the full width,
 * then starts loading each ad.
 */
package com.renrolia.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.model.MetaData;

final class SetupCallback implements Handler.Callback {

    final StartAppController controller;
    final Activity activity;

    SetupCallback(StartAppController controller, Activity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {

        // Both banner and ad must be set on the controller before the load calls below, because
        // those calls do nothing while their field is null.
        controller.banner = new StartAppBanner(this, activity);

        RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        activity.addContentView(controller.banner, bannerLayoutParams);

        // Create new StartAppAd
        controller.ad = new StartAppAd(activity);

        MetaData.getInstance().getAdInformationConfig();
        //Loading the Banner
        controller.loadBanner(controller.activity);

        //Loading the interstitial
        controller.loadInterstitial(controller.activity);
        // Returning true tells the Handler the message has been handled.
        return true;
    }

}
