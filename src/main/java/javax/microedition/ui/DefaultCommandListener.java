/*
 * Handles the Resume and Exit commands that Displayable.setDisplay installs when a screen has no
 * commands.
 */
package javax.microedition.ui;

import javax.microedition.host.MidletHost;

final class DefaultCommandListener
    implements CommandListener
{
	final Displayable owner;
	
    DefaultCommandListener(Displayable displayable)
    {
        owner = displayable;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        // Type 3 (Exit) ends the midlet; type 1 (Resume) closes the options menu and the host
        // menu.
        if (command.getType() == 3)
        {
            MidletHost.getInstance().notifyDestroyed();
        }
        if (command.getType() == 1)
        {
            MidletHost.ms_Activity.closeOptionsMenu();
	        owner.display.getHost().getMenu().close();
        }
    }
}
