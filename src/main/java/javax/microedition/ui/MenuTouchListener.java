/*
 * Drives the screen panel's menu button. Touch-down shows the pressed gradient, and lifting the
 * finger restores the normal gradient and opens the host activity's options menu.
 */
package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

import javax.microedition.host.MidletHost;

final class MenuTouchListener implements View.OnTouchListener {

    MenuTouchListener(ScreenPanel panel) {
        this.panel = panel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Returning true consumes every event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            panel.menuButton.setBackgroundDrawable(panel.buttonPressed);
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            panel.menuButton.setBackgroundDrawable(panel.buttonNormal);
            MidletHost.ms_Activity.openOptionsMenu();
        }

        return true;
    }

    final ScreenPanel panel;
}
