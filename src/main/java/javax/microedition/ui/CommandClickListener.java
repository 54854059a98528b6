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

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem)
    {
    	if (owner instanceof ScreenPanel)
        {
        	Iterator iter = ((ScreenPanel)owner).getItems().iterator();
        	while (iter.hasNext())
	        {
	            Item temp = (Item) iter.next();
	            // Compares by reference, so only the exact Command object bound to an item
	            // matches.
	            if (command == temp.target)
	            {
		            // A command bound to an item is consumed without reaching the screen's listener
		            final Callback callback = temp.callback;
		            final Command selected = this.command;
		            return true;
	            }
	        }
        }
    	// Returning false lets Android continue its default menu handling.
    	if (owner.commandListener != null)
        {
    		this.owner.commandListener.commandAction(this.command, owner);
            return true;
        }

        return false;
    }
}
