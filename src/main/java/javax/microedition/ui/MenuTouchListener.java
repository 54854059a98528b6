package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

import javax.microedition.host.MidletHost;

/**
 * Handles touches on the Menu button. It shows the pressed gradient while held and opens the
 * activity's options menu on release.
 */
final class MenuTouchListener implements View.OnTouchListener {

    MenuTouchListener(ScreenPanel manager) {
        this.manager = manager;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP. Returning true consumes every event.
        if (event.getAction() == 0) {
            manager.menuButton.setBackgroundDrawable(manager.buttonPressed);
        }

        if (event.getAction() == 1) {
            manager.menuButton.setBackgroundDrawable(manager.buttonNormal);
            MidletHost.ms_Activity.openOptionsMenu();
        }

        return true;
    }

    final ScreenPanel manager;
}
