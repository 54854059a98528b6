// Stand-in for the Google ad service: a banner that shows a solid box with "AD".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adplaceholder.AdPlaceholderView;

public final class AdView extends AdPlaceholderView {

    private a_2 listener;

    public AdView(Context context) {
        super(context);
    }

    public void a(d size) {
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(b_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a());
    }

    public void b() {
    }

    public void c() {
    }
}
