package javax.microedition.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets link touches fall through to normal handling unless the item has both a command and a
 * callback.
 */
final class TextTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // the touch is consumed only when the item has a command and a listener
        if (textItem.target == null || textItem.callback == null)
            return false;

        return true;
    }

    final TextItem textItem;
    final Item item;

    TextTouchListener(TextItem textItem, Item item) {
        this.textItem = textItem;
        this.item = item;
    }
}
