package javax.microedition.ui;

/**
 * An alert's type icon, shown when the alert has no image of its own.
 */
public final class IconHolder
{

    /**
     * A drawable resource id.
     */
    public int icon;
}
