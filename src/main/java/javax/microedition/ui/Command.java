/*
 * Holds a command's label, type and priority. It also keeps the menu item that
 * Displayable.addMenuItems creates for it, so removeCommand can find that item's id later.
 */
package javax.microedition.ui;

import android.view.MenuItem;

public final class Command
{

    private MenuItem menuItem;
    private int priority;
    private String label;
    private int type;
    public Command(final String label, final int type)
    {
        this(label, type, (byte)0);
    }

    /**
     * Priority always starts at 0, so commands added to a Displayable keep their insertion order.
     */
    private Command(final String label, final int type, final byte b)
    {
        this.label = label;
        this.type = type;
        priority = 0;
    }

    public final int getType()
    {
        return this.type;
    }

    public final void setMenuItem(final MenuItem menuItem)
    {
        this.menuItem = menuItem;
    }

    public final String getLabel()
    {
        return this.label;
    }

    public final int getPriority()
    {
        return this.priority;
    }

    public final MenuItem getMenuItem()
    {
        return this.menuItem;
    }
}
