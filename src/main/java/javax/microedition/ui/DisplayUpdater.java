/*
 * Runs on the main thread for each message that Display.setCurrent sends.
 */
package javax.microedition.ui;

import android.os.Handler;
import android.os.Message;

import javax.microedition.host.MidletHost;

final class DisplayUpdater
    implements Handler.Callback
{

    final Display owner;

    DisplayUpdater(Display display)
    {
        owner = display;
    }

    @Override
    public final boolean handleMessage(Message message)
    {
        // setDisplay runs before getView, so a screen with no commands gets its default Resume and
        // Exit commands before its view is shown.
        owner.current.attach(owner.host);
        owner.current.setDisplay(owner);
        MidletHost.setContentView(owner.current.getView());
        return true;
    }
}
