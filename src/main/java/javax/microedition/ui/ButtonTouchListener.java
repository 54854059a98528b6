package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swaps the button background on press and release. It returns false so the button's own click
 * handling still runs.
 */
final class ButtonTouchListener implements View.OnTouchListener {

    ButtonTouchListener(TextItem textItem1) {this.textItem = textItem1;}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is ACTION_DOWN, action 1 is ACTION_UP and action 3 is ACTION_CANCEL.
        if(action == 0)
            textItem.textView.setBackgroundDrawable(textItem.pressedBackground);
        else
        if(action == 1 || action == 3)
            textItem.textView.setBackgroundDrawable(textItem.normalBackground);

        return false;
    }

    final TextItem textItem;
}
