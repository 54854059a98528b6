/*
 * Base for every screen: it keeps an ordered list of commands, turns them into items on the host's
 * menu and tracks the Display it is shown on. Display hands a screen over through attach and
 * setDisplay, and addMenuItems builds the menu. Each item's CommandClickListener forwards clicks
 * to commandListener. onResume and onPause are empty hooks for subclasses.
 */
package javax.microedition.ui;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.host.MidletHost;

public abstract class Displayable
{

    private int commandId;
    /**
     * Sorted by ascending priority; menu item ids follow this order.
     */
    private ArrayList commands;
    Display display;
    protected CommandListener commandListener;

    public Displayable()
    {
        commands = new ArrayList();
    }

    public abstract View getView();

    // Inserts the command before the first one with a higher priority value
    public final void addCommand(final Command command)
    {
        int i;
        int inserted;
        // Strictly greater priority means equal priorities keep insertion order. inserted stops
        // the loop after one insert.
        for (i = 0, inserted = 0; i < commands.size() && inserted == 0; ++i)
        {
            // Example: with priorities [0, 0, 2], a new command of priority 1 is inserted at index
            // 2, while a new priority 0 goes to the end.
            if (((Command) commands.get(i)).getPriority() > command.getPriority())
            {
            	commands.add(i, command);
                inserted = 1;
            }
        }
        if (inserted == 0)
        {
            commands.add(command);
        }
    }

    public final void setDisplay(final Display display)
    {
        this.display = display;
        this.commandId = 0;
        // Defaults are added only when no commands exist, so a screen with its own commands keeps
        // them and its listener.
        if (this.display != null && this.commands.isEmpty())
        {
            addCommand(new Command("Resume", 1));
            addCommand(new Command("Exit", 3));
            this.commandListener = new DefaultCommandListener(this);
        }
    }

    public abstract void attach(final MidletHost host);

    public final void removeCommand(final Command command)
    {
        commands.remove(command);
        if (this.display != null)
        {
            final Menu menu = display.getHost().getMenu();
            if (menu != null)
            {
                // Needs the command's menu item, which addMenuItems sets, whenever the host has a
                // menu.
                menu.removeItem(command.getMenuItem().getItemId());
            }
        }
    }

    public final void addMenuItems(final Display display)
    {
        // Ids restart at 0 on each call, so the n-th command in list order gets id n; its priority
        // is also passed as the menu order value.
        this.commandId = 0;
        Iterator<Command> iterator = this.commands.iterator();
        while (iterator.hasNext())
        {
            final Command command = iterator.next();
            final Menu menu = display.getHost().getMenu();
            if (menu != null)
            {
                final MenuItem menuItem = menu.add(0, this.commandId++, command.getPriority(), command.getLabel());
                menuItem.setOnMenuItemClickListener(new CommandClickListener(this, command));
                command.setMenuItem(menuItem);
            }
        }
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    /**
     * Returns the first command of type 3, or null if there is none.
     */
    public final Command getExitCommand()
    {
        Command command = null;
        for (int i = 0; i < this.commands.size(); ++i)
        {
            if (((Command) this.commands.get(i)).getType() == 3)
            {
                command = (Command) this.commands.get(i);
                break;
            }
        }
        
        return command;
    }

    /**
     * Returns the live list, so changes made through it bypass addCommand's ordering.
     */
    public final ArrayList getCommands()
    {
        return this.commands;
    }
    
    public final boolean hasExitCommand()
    {
        boolean found = false;
        for (int i = 0; i < this.commands.size(); ++i)
        {
            if (((Command) this.commands.get(i)).getType() == 3)
            {
                found = true;
                break;
            }
        }
        
        return found;
    }
}
