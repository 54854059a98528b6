/*
 * Checks that an image's canvas fills with the set colour and that a new clip replaces the old
 * one.
 */
package javax.microedition.ui;

import static org.junit.Assert.assertEquals;

import javax.microedition.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(HostRunner.class)
public class ImageCanvasTest
{

    @Test
    public void fillUsesTheColourSet()
    {
        final Image image = Image.create(40, 40);
        final ImageCanvas g = image.getGraphics();
        g.setColor(0xFF0000);
        g.fillRect(10, 10, 20, 20);
        // Inside the 10..30 square; the RGB 0xFF0000 comes back with full alpha added.
        assertEquals(0xFFFF0000, image.getBitmap().getPixel(15, 15));
        // Pixel (5,5) lies outside the square and reads 0, untouched.
        assertEquals(0, image.getBitmap().getPixel(5, 5));
    }

    @Test
    public void aNewClipReplacesTheEarlierOne()
    {
        final Image image = Image.create(40, 40);
        final ImageCanvas g = image.getGraphics();
        g.setClip(0, 0, 10, 10);
        g.setClip(20, 20, 10, 10);
        g.setColor(0x00FF00);
        g.fillRect(0, 0, 40, 40);
        // Only the 20..30 clip is filled; (5,5), inside the first clip, stays 0, so the clips are
        // not merged.
        assertEquals(0xFF00FF00, image.getBitmap().getPixel(25, 25));
        assertEquals(0, image.getBitmap().getPixel(5, 5));
    }
}
