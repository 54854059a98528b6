/*
 * Wraps an Android Bitmap. The bitmap is either a blank ARGB_8888 bitmap of a given size or one
 * decoded from the app's assets. getGraphics hands out a single ImageCanvas that draws onto that
 * same bitmap and is created on first use.
 */
package javax.microedition.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.Platform;
import javax.microedition.host.MidletHost;

public final class Image {
    private float scaleX = 1;
    private float scaleY = 1;

    private Bitmap bitmap;
    private ImageCanvas graphics;

    private Image(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFF);
    }

    private Image(String path) throws IOException {
        try {
            // The path's first character is dropped and the rest is joined to the current platform
            // asset directory, so "/a.png" with prefix "p/" opens "p/a.png". Any failure here,
            // including an empty path or a missing asset, becomes an IOException naming the path.
            InputStream in = MidletHost.ms_AssetManager.open(Platform.paths[Platform.pathIndex] + path.substring(1, path.length()));
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception ex) {
            throw new IOException(path + "; " + ex.toString());
        }
        // A stream that cannot be decoded yields null rather than an exception, hence this check.
        // It sits outside the try, so its IOException is not rewrapped.
        if (bitmap == null)
            throw new IOException();
    }

    public static Image create(int width, int height) {
        return new Image(width, height);
    }

    public static Image load(String path) throws IOException {
        return new Image(path);
    }

    public final ImageCanvas getGraphics() {
        if (graphics == null)
            graphics = new ImageCanvas(bitmap);
        return graphics;
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final int getHeight() {
        return bitmap.getHeight();
    }

    public final int getWidth() {
        return bitmap.getWidth();
    }
}
