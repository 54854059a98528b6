// Stand-in for the Inneractive ad service: a banner that shows a solid box with "AD", and an
// interstitial shown as a plain dialog with "AD".
package com.inneractive.api.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

public class InneractiveAd extends View {

    private static boolean interstitialReady;

    public InneractiveAd(Context context, String appId, IaAdType type, int refreshInterval) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshInterval(int seconds) {
    }

    public void cleanUp() {
    }

    public void setOptionalAdWidth(int width) {
    }

    public void setAdAlignment(IaAdAlignment alignment) {
    }

    public void setInneractiveListener(InneractiveAdListener listener) {
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void cleanInterstitialAd() {
        interstitialReady = false;
    }

    public static void loadInterstitialAd(Context context, String appId, InneractiveInterstitialAdListener listener) {
        interstitialReady = true;
    }

    public static void showInterstitialAd(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("AD").show();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredDimension(getDefaultSize(0, widthSpec), resolveSize((int) (50 * getResources().getDisplayMetrics().density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("AD", getWidth() / 2f, getHeight() * 0.7f, paint);
    }

    public static class Timeout {

        public static void setConnectionTimeout(int millis) {
        }

        public static void setSocketTimeout(int millis) {
        }
    }

    public enum IaAdType {
        Banner
    }

    public enum IaAdAlignment {
        TOP_LEFT
    }
}
