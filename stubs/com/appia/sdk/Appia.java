// Stand-in for the Appia ad service: an app wall shown as a plain dialog with "AD".
package com.appia.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class Appia {

    private static final Appia appia = new Appia();

    public static Appia getAppia() {
        return appia;
    }

    public void setSiteId(int siteId) {
    }

    public void clearCache() {
    }

    public void cacheAppWall(Context context) {
    }

    public void displayWall(Context context, WallDisplayType type) {
        new AlertDialog.Builder(context).setMessage("AD").show();
    }

    public enum WallDisplayType {
        POPUP
    }
}
