/*
 * Keeps one Display per MidletHost and switches which Displayable is shown. setCurrent records the
 * new screen and posts a message to the main looper. There DisplayUpdater attaches the screen and
 * sets its view as content, so callers may be on any thread.
 */
package javax.microedition.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import javax.microedition.host.MidletHost;

public final class Display
{

    /**
     * Keyed by host, so getInstance returns the same Display for a given host on every call.
     */
    private static final HashMap cache = new HashMap(1);
    MidletHost host;
	
    Displayable current;

    private Display(final MidletHost host)
    {
        this.host = host;
    }

    public static Display getInstance(final MidletHost host)
    {
        Display display;
        if ((display = (Display) cache.get(host)) == null)
        {
            display = new Display(host);
            cache.put(host, display);
        }
        return display;
    }

    public final Displayable getCurrent()
    {
        return current;
    }

    public final void setCurrent(final Displayable current)
    {
    	// Null is ignored. An alert is attached at once and leaves current unchanged, so
    	// getCurrent still returns the previous screen.
    	if (current != null)
        {
            if (current instanceof AlertScreen)
            {
                current.attach(host);
            }
            else
            {
	            this.current = current;
	            // Switch the content view on the UI thread
	            final Handler handler = new Handler(Looper.getMainLooper(), new DisplayUpdater(this));
	            handler.sendEmptyMessage(0);
            }
        }
    }

    public final MidletHost getHost()
    {
        return host;
    }
}
