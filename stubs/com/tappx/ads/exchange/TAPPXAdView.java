// Stand-in for the Tappx ad service: a banner that shows a solid box with "AD".
package com.tappx.ads.exchange;

import android.content.Context;

import com.tappx.ads.AdListener;

import adplaceholder.AdPlaceholderView;

public class TAPPXAdView extends AdPlaceholderView {

    public TAPPXAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }
}
