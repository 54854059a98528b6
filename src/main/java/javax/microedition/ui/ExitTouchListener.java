/*
 * Drives the screen panel's exit button. Touch-down gives it the pressed gradient, and lifting the
 * finger restores the normal gradient and then calls notifyDestroyed on the MidletHost instance.
 * Both gradients are also used by the panel's menu button.
 */
package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

import javax.microedition.host.MidletHost;

final class ExitTouchListener implements View.OnTouchListener {

    ExitTouchListener(ScreenPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Every event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.backButton.setBackgroundDrawable(panel.buttonPressed);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            panel.backButton.setBackgroundDrawable(panel.buttonNormal);
            MidletHost.getInstance().notifyDestroyed();
        }

        return true;
    }

    final ScreenPanel panel;
}
