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
        int n;
        Command command2;
        // Strictly greater priority means equal priorities keep insertion order. n stops the loop
        // after one insert.
        for (i = 0, n = 0; i < commands.size() && n == 0; ++i)
        {
            command2 = (Command) commands.get(i);
            if (command2.getPriority() > command.getPriority())
            {
            	commands.add(i, command);
                n = 1;
            }
        }
        if (n == 0)
        {
            commands.add(command);
        }
    }

    public final void setDisplay(final Display display)
    {
        this.display = display;
        this.commandId = 0;
        // Resume and Exit defaults and the default listener are added only when no commands exist.
        // A listener set earlier is replaced in that case.
        if (this.display != null && this.commands.isEmpty())
        {
            final Command command = new Command("Resume", 1);
            final Command exitCommand = new Command("Exit", 3);
            addCommand(command);
            addCommand(exitCommand);
            this.commandListener = new DefaultCommandListener(this);
        }
    }

    public abstract void attach(final MidletHost host);

    public final void removeCommand(final Command command)
    {
        commands.remove(command);
        if (this.display != null)
        {
            final Menu Menu = display.getActivity().getMenu();
            if (Menu != null)
            {
                // The command must have received a menu item from addMenuItems, or getMenuItem
                // returns null.
                Menu.removeItem(command.getMenuItem().getItemId());
            }
        }
    }

    public final void addMenuItems(final Display display)
    {
        // Item ids restart at 0 on every call. Priority is used as the menu order.
        this.commandId = 0;
        Iterator<Command> iterator = this.commands.iterator();
        while (iterator.hasNext())
        {
            final Command command = iterator.next();
            final Menu Menu = display.getActivity().getMenu();
            if (Menu != null)
            {
                final MenuItem add = Menu.add(0, this.commandId++, command.getPriority(), command.getLabel());
                add.setOnMenuItemClickListener(new CommandClickListener(this, command));
                command.setMenuItem(add);
                command.getType();
            }
        }
    }

    public void onResume()
    {
    }

    public void onPause()
    {
    }

    public final Command getExitCommand()
    {
        // Returns the first type-3 command, or null if there is none.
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

    public final ArrayList getCommands()
    {
        // Returns the live list, so changes by callers affect this displayable.
        return this.commands;
    }
    
    public final boolean hasExitCommand()
    {
        boolean b = false;
        for (int i = 0; i < this.commands.size(); ++i)
        {
            if (((Command) this.commands.get(i)).getType() == 3)
            {
                b = true;
                break;
            }
        }
        
        return b;
    }
}
