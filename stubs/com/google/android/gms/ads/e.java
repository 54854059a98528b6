// Stand-in for the Google ad service: an interstitial shown as a plain dialog with "AD".
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class e {

    private final Context context;
    private a_2 listener;
    private boolean loaded;

    public e(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(b_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.a();
        });
    }

    public boolean a() {
        return loaded;
    }

    public void b() {
        new AlertDialog.Builder(context).setMessage("AD").show();
    }
}
