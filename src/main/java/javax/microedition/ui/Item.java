package javax.microedition.ui;

import android.view.View;

import java.util.Vector;

import javax.microedition.Platform;

public abstract class Item {

    /**
     * These sizes are computed once, when the class loads, so the Platform screen size must be set
     * before then.
     */
    public static final int SCREEN_WIDTH = Platform.screenWidth;
    public static final int MARGIN = SCREEN_WIDTH / 16;
    /**
     * For example, a 480x800 screen gives MARGIN 30, ROW_HEIGHT 50, PADDING 6 and INNER_SIZE 38.
     */
    public static final int ROW_HEIGHT = Platform.screenHeight / 16;

    public static final int PADDING = ROW_HEIGHT / 8;
    public static final int INNER_SIZE = ROW_HEIGHT - PADDING * 2;

    Callback callback;
    Screen screen;
    Command target;
    Vector children = new Vector(2, 2);

    protected Item() {
    }

    /**
     * Builds the item's view. getView returns that view, and returns null until this has run.
     */
    public abstract void buildView();

    public abstract View getView();
}
