package javax.microedition.ui;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import javax.microedition.host.MidletHost;

public final class Display
{

    /**
     * One Display per host, created on first request and kept for the life of the class.
     */
    private static final HashMap cache = new HashMap(1);
    MidletHost activity;
	
    Displayable current;

    private Display(final MidletHost activity)
    {
        this.activity = activity;
    }

    public static Display getInstance(final MidletHost display)
    {
        Display display2;
        if ((display2 = (Display) cache.get(display)) == null)
        {
            display2 = new Display(display);
            cache.put(display, display2);
        }
        return display2;
    }

    public final Displayable getCurrent()
    {
        return current;
    }

    public final void setCurrent(final Displayable current)
    {
    	// Null is ignored, so the current displayable stays.
    	if (current != null)
        {
            // Alerts do not replace current, so the previous screen stays behind the dialog.
            if (current instanceof AlertScreen)
            {
                current.attach(activity);
            }
            else
            {
	            this.current = current;
	            // Switch the content view on the UI thread
	            final Handler handler = new Handler(Looper.getMainLooper(), new DisplayUpdater(this));
	            // DisplayUpdater reads current when the message is handled, so two quick calls
	            // both show the later displayable.
	            handler.sendEmptyMessage(0);
            }
        }
    }

    public final MidletHost getActivity()
    {
        return activity;
    }
}
