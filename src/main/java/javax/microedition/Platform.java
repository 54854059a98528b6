/*
 * Holds device and canvas figures as mutable statics. MidletActivity writes them in onCreate, and
 * the rest of the program reads them. The canvas size is fixed at 320 x 480, and the Android
 * version is parsed again on each call.
 */
package javax.microedition;

/**
 * Device and canvas figures. The host activity fills the fields from the device before any game or
 * ui class loads, because their values feed static finals there.
 */
public final class Platform
{

    /**
     * 0 to 3 for ldpi, mdpi, hdpi and xhdpi or more. Font uses it as an index.
     */
    public static int densityIndex;
    /**
     * MidletActivity sets the screen and display pairs to the same pixel sizes from the display
     * metrics.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int displayWidth;
    public static int displayHeight;
    /**
     * View to canvas factors for touch coordinates.
     */
    public static float scaleX = 1;
    public static float scaleY = 1;
    public static int layoutMode;
    /**
     * Asset folder prefixes for images. Images sit at the root of the assets.
     */
    public static String[] paths = {""};
    public static int pathIndex;
    /**
     * 1 only on a device without a touchscreen.
     */
    public static int noTouchscreen;

    private Platform()
    {
    }

    /**
     * The game lays out its screens on a 320 x 480 canvas, and the system scales it to the view.
     */
    public static int getCanvasWidth()
    {
        return 320;
    }

    public static int getCanvasHeight()
    {
        return 480;
    }

    /**
     * The Android major version, e.g. 15 for release "15" or 2 for "2.3.3".
     */
    public static int getVersion()
    {
        // Takes the text before the first dot, or the whole string when there is no dot. A first
        // part that is not a number makes parseInt throw NumberFormatException.
        return Integer.parseInt(android.os.Build.VERSION.RELEASE.split("\\.")[0]);
    }
}
