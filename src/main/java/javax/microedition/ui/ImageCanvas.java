/*
 * Wraps an Android Canvas with one Paint that carries colour, text size and style from call to
 * call, so each draw uses whatever setColor and setFont left there. Shape methods set fill or
 * stroke just before drawing. setClip restores the canvas to its base save level before applying a
 * new rectangle, so a clip never intersects with an earlier one.
 */
package javax.microedition.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Graphics over an Android Canvas, in the canvas's pixels. Images and strings are drawn with their
 * top-left corner at the given point.
 */
public final class ImageCanvas
{

    private final Canvas canvas;
    private final Paint paint = new Paint();

    public ImageCanvas(final Canvas canvas)
    {
        this.canvas = canvas;
        // Opaque black until setColor runs.
        paint.setColor(0xFF000000);
    }

    public ImageCanvas(final Bitmap bitmap)
    {
        this(new Canvas(bitmap));
    }

    /**
     * Sets the clip, replacing the one set before.
     */
    public final void setClip(final int x, final int y, final int w, final int h)
    {
        // restoreToCount(1) drops every earlier save together with its clip, and the fresh save
        // lets the next call undo this clip the same way. The rectangle runs from (x, y) to (x +
        // w, y + h): a 10 x 10 clip at (5, 5) ends at (15, 15).
        canvas.restoreToCount(1);
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    /**
     * Sets the colour, 0xRRGGBB.
     */
    public final void setColor(final int rgb)
    {
        // The alpha byte is forced to full, overwriting any alpha bits in rgb: 0x00FF00 becomes
        // 0xFF00FF00.
        paint.setColor(0xFF000000 | rgb);
    }

    public final void drawImage(final Image image, final int x, final int y)
    {
        // With a null paint the bitmap is drawn as it is, unaffected by the current colour.
        canvas.drawBitmap(image.getBitmap(), x, y, null);
    }

    public final void drawString(final String s, final int x, final int y)
    {
        paint.setStyle(Paint.Style.FILL);
        // ascent() is negative, so subtracting it moves the baseline down by the ascent and places
        // the text's top at y.
        canvas.drawText(s, x, y - paint.ascent(), paint);
    }

    /**
     * The font measures with this canvas's paint from now on, and strings use its size.
     */
    public final void setFont(final Font font)
    {
        font.setPaint(paint);
        paint.setTextSize(font.getTextSize());
    }

    /**
     * Plots one point.
     */
    public final void drawPoint(final int x, final int y)
    {
        canvas.drawPoint(x, y, paint);
    }

    /**
     * Fills a rectangle.
     */
    public final void fillRect(final int x, final int y, final int w, final int h)
    {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * Outlines a rectangle.
     */
    public final void drawRect(final int x, final int y, final int w, final int h)
    {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /**
     * Outlines the oval inside the box.
     */
    public final void drawOval(final int x, final int y, final int w, final int h)
    {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawOval(x, y, x + w, y + h, paint);
    }

    public final void drawLine(final int x1, final int y1, final int x2, final int y2)
    {
        canvas.drawLine(x1, y1, x2, y2, paint);
    }
}
