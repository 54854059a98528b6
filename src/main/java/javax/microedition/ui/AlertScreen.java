/*
 * Shows a native Android alert dialog instead of a view: getView returns null, and attach builds
 * the dialog from whichever title, message and icon are set. A positive delay posts a DismissTask
 * on a Handler to close the dialog later. Display sends alert screens straight to attach and does
 * not make them current.
 */
package javax.microedition.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import javax.microedition.host.MidletHost;

public final class AlertScreen extends Screen
{

    private FrameLayout frame;
    private int delayMillis;
    /**
     * Package-visible so DismissTask can cancel and dismiss it; it is set only once attach has
     * run.
     */
    AlertDialog dialog;
    private String title;
    private String message;
    private IconHolder iconHolder;
    private Image icon;

    @Override
    public final View getView()
    {
        return null;
    }

    @Override
    public final void attach(final MidletHost host)
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(MidletHost.ms_Activity);
        if (title != null)
        {
            builder.setTitle(title);
        }
        if (message != null)
        {
            builder.setMessage(message);
        }
        // A set Image takes precedence over the icon holder.
        if (icon != null)
        {
            builder.setIcon(new BitmapDrawable(icon.getBitmap()));
        }
        else if (iconHolder != null)
        {
            builder.setIcon(iconHolder.icon);
        }
        
        builder.setCancelable(true);
        (dialog = builder.create()).show();
        if (delayMillis > 0)
        {
            // Close the alert automatically once the timeout has passed
	        (new Handler()).postDelayed(new DismissTask(this), delayMillis);
        }
        frame = new FrameLayout(MidletHost.ms_Activity);
        frame.setBackgroundColor(Color.GRAY);
    }
}
