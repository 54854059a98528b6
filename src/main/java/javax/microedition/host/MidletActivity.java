/*
 * Android activity that hosts the MIDlet. onCreate records display metrics and touch support into
 * Platform, publishes itself and its assets to MidletHost, and then constructs Simbad. onResume
 * and onPause forward first to the MIDlet and then to the current displayable. The options menu is
 * rebuilt from that displayable every time it is prepared.
 */
package javax.microedition.host;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;

import com.renrolia.ads.AdsServingActivity;
import com.renrolia.simbad.Simbad;

import javax.microedition.Platform;
import javax.microedition.ui.Display;
import javax.microedition.ui.Displayable;

/**
 * The launcher. It fills Platform, runs the MIDlet's hooks with the activity's lifecycle and builds
 * the options menu from the current displayable's commands.
 */
public class MidletActivity extends AdsServingActivity
{

    private MidletHost midlet;

    @Override
    protected void onCreate(final Bundle state)
    {
        super.onCreate(state);
        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        Platform.screenWidth = Platform.displayWidth = metrics.widthPixels;
        Platform.screenHeight = Platform.displayHeight = metrics.heightPixels;
        // Buckets densityDpi by upper bounds: 120 gives 0, 160 gives 1, 213 or 240 give 2, and 320
        // or more give 3.
        Platform.densityIndex = metrics.densityDpi <= 120 ? 0 : metrics.densityDpi <= 160 ? 1 : metrics.densityDpi <= 240 ? 2 : 3;
        Platform.noTouchscreen = getResources().getConfiguration().touchscreen == Configuration.TOUCHSCREEN_NOTOUCH ? 1 : 0;
        // These statics are set before new Simbad() runs, so the MIDlet's construction already
        // finds the activity and assets in MidletHost.
        MidletHost.ms_Activity = this;
        MidletHost.ms_AssetManager = getAssets();
        midlet = new Simbad();
    }

    private Displayable current()
    {
        // Display.getInstance is asked on each call, so the result follows whichever displayable
        // is current now. It may be null, which every caller checks.
        return Display.getInstance(midlet).getCurrent();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The MIDlet hook runs before the displayable's onResume, and onPause keeps the same
        // order.
        midlet.startApp();
        if (current() != null)
        {
            current().onResume();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        midlet.pauseApp();
        if (current() != null)
        {
            current().onPause();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu)
    {
        // Rebuilt each time, so the menu follows the current displayable's commands.
        MidletHost.menu = menu;
        // Clearing first means the displayable's items replace the previous set instead of piling
        // up across calls.
        menu.clear();
        if (current() != null)
        {
            current().addMenuItems(Display.getInstance(midlet));
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
