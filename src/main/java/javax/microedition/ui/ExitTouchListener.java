package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

import javax.microedition.host.MidletHost;

/**
 * Handles touches on the back button. It shows the pressed gradient while held, and on release it
 * restores the normal gradient and calls notifyDestroyed.
 */
final class ExitTouchListener implements View.OnTouchListener {

    ExitTouchListener(ScreenPanel manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. Every event is consumed.
        if (event.getAction() == 0) {
            manager.backButton.setBackgroundDrawable(manager.buttonPressed);
        }

        if (event.getAction() == 1) {
            manager.backButton.setBackgroundDrawable(manager.buttonNormal);
            MidletHost.getInstance().notifyDestroyed();
        }

        return true;
    }

    final ScreenPanel manager;
}
