package javax.microedition.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    /**
     * Stores both the item that owns the text view and the item that was appended to it.
     */
    ItemClickListener(TextItem textItem1, TextItem appendedItem1) {
        this.textItem = textItem1;
        appendedItem = appendedItem1;
    }

    @Override
    public final void onClick(View view) {
        // a click performs no action
    }

    final TextItem appendedItem;
    final TextItem textItem;
}
