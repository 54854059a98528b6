/*
 * Click listener that TextItem.append sets when an appended item has a command and a callback; it
 * only stores both items.
 */
package javax.microedition.ui;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    ItemClickListener(TextItem textItem, TextItem appendedItem) {
        this.textItem = textItem;
        this.appendedItem = appendedItem;
    }

    @Override
    public final void onClick(View view) {
        // a click performs no action
    }

    final TextItem appendedItem;
    final TextItem textItem;
}
