/*
 * Sends a menu click back to the Displayable that owns the command.
 */
package javax.microedition.ui;

import android.view.MenuItem;

import java.util.Iterator;

final class CommandClickListener
    implements android.view.MenuItem.OnMenuItemClickListener
{
    private Command command;
    final Displayable owner;
    
    public CommandClickListener(Displayable owner, Command command)
    {
        super();
        this.owner = owner;
        this.command = command;
    }

    /**
     * Returning true marks the click as handled. When the owner has no listener, false lets
     * Android go on processing the item.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem)
    {
    	// Only panels are checked; for a panel, each item's target is compared by identity with
    	// this command.
    	if (owner instanceof ScreenPanel)
        {
        	Iterator iterator = ((ScreenPanel)owner).getItems().iterator();
        	while (iterator.hasNext())
	        {
	            Item item = (Item) iterator.next();
	            if (command == item.target)
	            {
		            // A command bound to an item is consumed without reaching the screen's listener
		            return true;
	            }
	        }
        }
    	if (owner.commandListener != null)
        {
    		this.owner.commandListener.commandAction(this.command, owner);
            return true;
        }

        return false;
    }
}
