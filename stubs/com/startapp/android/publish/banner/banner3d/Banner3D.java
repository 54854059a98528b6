// Stand-in for the StartApp ad service: a banner, hidden until shown, that shows a solid box
// with "AD".
package com.startapp.android.publish.banner.banner3d;

import android.content.Context;

import adplaceholder.AdPlaceholderView;

public class Banner3D extends AdPlaceholderView {

    public Banner3D(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void load() {
    }

    public void showBanner() {
        setVisibility(VISIBLE);
    }

    public void hideBanner() {
        setVisibility(GONE);
    }
}
