/*
 * Abstract base for the MIDlet, holding process-wide statics for the hosting activity, its assets,
 * its options menu and the single live instance. The constructor records each new subclass object
 * as that instance. The static helpers route finishing and content views through the stored
 * activity, so MidletActivity must have set ms_Activity before any of them is called.
 */
package javax.microedition.host;

import android.app.Activity;
import android.content.res.AssetManager;
import android.view.Menu;
import android.view.View;

/**
 * The MIDlet base class. MidletActivity creates one, and calls startApp() when the activity
 * starts or resumes and pauseApp() when it pauses.
 */
public abstract class MidletHost
{

    public static Activity ms_Activity;
    public static AssetManager ms_AssetManager;
    /**
     * The track Simbad plays on resume: 0, the menu track.
     */
    public static int ms_iMusicTrack;
    private static MidletHost instance;
    /**
     * The activity's options menu, set when the activity prepares it. Null until then.
     */
    static Menu menu;

    protected MidletHost()
    {
        // The last constructed MIDlet wins. Before one is built, getInstance returns null and
        // doNotifyDestroyed throws NullPointerException.
        instance = this;
    }

    public static MidletHost getInstance()
    {
        return instance;
    }

    public final void notifyDestroyed()
    {
        // Ends the whole activity; ms_Activity must already be set, as MidletActivity.onCreate
        // does before it creates the MIDlet.
        ms_Activity.finish();
    }

    public static void doNotifyDestroyed()
    {
        instance.notifyDestroyed();
    }

    public static void setContentView(final View view)
    {
        ms_Activity.setContentView(view);
    }

    public final Menu getMenu()
    {
        return menu;
    }

    // Called when the application is paused
    protected abstract void pauseApp();

    // Called when the application is started or resumed
    protected abstract void startApp();
}
