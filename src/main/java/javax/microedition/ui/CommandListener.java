/*
 * Receives the command chosen from a displayable's menu, together with that displayable.
 */
package javax.microedition.ui;

public interface CommandListener
{

    void commandAction(Command command, Displayable displayable);
}
