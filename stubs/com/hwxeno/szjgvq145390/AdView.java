// Stand-in for the smart wall ad service: a banner that shows a solid box with "AD".
package com.hwxeno.szjgvq145390;

import android.content.Context;

import adplaceholder.AdPlaceholderView;

public class AdView extends AdPlaceholderView {

    public AdView(Context context, String format, String placement, boolean test, boolean canShowMR, String animation) {
        super(context);
    }

    public void setAdListener(AdListener.MraidAdListener listener) {
    }
}
