/*
 * Gives a TextItem button its pressed look. Touch-down swaps its text view to the pressed
 * gradient, and lift or cancel restores the normal one.
 */
package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

final class ButtonTouchListener implements View.OnTouchListener {

    ButtonTouchListener(TextItem textItem) {this.textItem = textItem;}

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN)
            textItem.textView.setBackgroundDrawable(textItem.pressedBackground);
        else
        if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
            textItem.textView.setBackgroundDrawable(textItem.normalBackground);

        // Returning false leaves the event to the button's own handling, so clicks still work.
        return false;
    }

    final TextItem textItem;
}
