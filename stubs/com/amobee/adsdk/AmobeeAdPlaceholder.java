// Stand-in for the Amobee ad service: a banner placeholder that shows a solid box with "AD".
package com.amobee.adsdk;

import android.content.Context;

import adplaceholder.AdPlaceholderView;

public class AmobeeAdPlaceholder extends AdPlaceholderView {

    public AmobeeAdPlaceholder(Context context) {
        super(context);
    }
}
