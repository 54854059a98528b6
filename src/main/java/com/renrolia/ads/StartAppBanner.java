/*
 * Banner3D subclass that only keeps a reference to the SetupCallback that created it.
 */
package com.renrolia.ads;

import android.content.Context;

import com.startapp.android.publish.banner.banner3d.Banner3D;

final class StartAppBanner extends Banner3D {

    final SetupCallback owner;
    StartAppBanner(SetupCallback setupCallback, Context context) {
        super(context);
        owner = setupCallback;
    }

}
