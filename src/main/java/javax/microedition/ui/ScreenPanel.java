/*
 * Lays out a form-like screen as Android views: a scrolling column of items under a title bar,
 * plus a bottom bar with exit and menu buttons on platform versions below 3. attach builds the
 * whole tree at once from the items list and the Display's current displayable, and getView
 * returns null before that. The button views and their two gradients are package-visible because
 * ExitTouchListener and MenuTouchListener swap the backgrounds on touch. Runs of consecutive
 * TextItems are folded into one view.
 */
package javax.microedition.ui;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.Platform;
import javax.microedition.host.MidletHost;

public final class ScreenPanel extends Screen {
    /**
     * Items are kept in display order. attach reads them once, so later changes show only after
     * attach runs again, which rebuilds every view.
     */
    private List items = new Vector();

    private String title;

    TextView backButton;
    TextView menuButton;

    private LinearLayout itemList;
    private FrameLayout rootView;
    private MidletHost host;

    /**
     * One pair of drawables serves as the background for both bottom buttons, so both listeners
     * set these same instances.
     */
    GradientDrawable buttonNormal;
    GradientDrawable buttonPressed;

    private GradientDrawable m_divider;
    private GradientDrawable m_scrollBackground;
    private GradientDrawable titlebarBackground;
    private LinearLayout titleBar;
    private LinearLayout bottomBar;
    private ScrollView scrollView;

    @Override
    public final View getView() {
        return rootView;
    }

    @Override
    public final void attach(MidletHost host) {
        this.host = host;

        // Each attach creates fresh drawables; titlebarBackground is shared by the icon box, the
        // title text and the bottom bar.
        titlebarBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF616261, 0xFF131313});
        m_scrollBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFEEEEEE, 0xFFCCCCCC});
        m_divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[]{0x00AAAAAA, 0xFFAAAAAA, 0x00AAAAAA});
        buttonNormal = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF616261, 0xFF131313});
        buttonPressed = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFFFF9933, 0xFF996633});

        titlebarBackground.setCornerRadius(0);
        m_scrollBackground.setCornerRadius(0);
        rootView = new FrameLayout(MidletHost.ms_Activity);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

        this.titleBar = new LinearLayout(MidletHost.ms_Activity);
        titleBar.setOrientation(LinearLayout.HORIZONTAL);

        Drawable icon = null;
        try {
            icon = MidletHost.ms_Activity.getPackageManager().getApplicationIcon(
                    MidletHost.ms_Activity.getPackageName());
        }
        catch (Exception ex) {
            // A failed icon lookup is only logged, and the title bar is then built without the
            // icon box.
            Logger.getLogger(ScreenPanel.class.getName()).log(Level.SEVERE, null, ex);
        }

        if (icon != null) {
            ImageView iconView = new ImageView(MidletHost.ms_Activity);
            iconView.setImageDrawable(icon);
            // The icon gets INNER_SIZE inside a ROW_HEIGHT square. With a screen height of 800,
            // ROW_HEIGHT is 50, PADDING is 6 and INNER_SIZE is 38, leaving 6 px around the icon.
            iconView.setLayoutParams(new FrameLayout.LayoutParams(Item.INNER_SIZE, Item.INNER_SIZE, Gravity.CENTER));

            FrameLayout iconContainer = new FrameLayout(MidletHost.ms_Activity);
            iconContainer.setLayoutParams(new FrameLayout.LayoutParams(Item.ROW_HEIGHT, Item.ROW_HEIGHT));
            iconContainer.setBackgroundDrawable(titlebarBackground);
            iconContainer.addView(iconView);
            titleBar.addView(iconContainer);
        }

        // An EditText that is disabled and not focusable shows the title without letting the user
        // edit it or move focus there.
        TextView titleView = new EditText(MidletHost.ms_Activity);
        titleView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT));
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(0xffffffff);
        titleView.setTextSize(14);
        titleView.setPadding(5, 0, 0, 0);
        titleView.setFocusable(false);
        titleView.setEnabled(false);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setBackgroundDrawable(titlebarBackground);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT, 51));
        titleBar.addView(titleView);

        // Only versions below 3 get the bottom bar; the same check later decides the footer spacer
        // and whether the bar is added.
        if (Platform.getVersion() < 3) {
            bottomBar = new LinearLayout(MidletHost.ms_Activity);
            bottomBar.setOrientation(LinearLayout.HORIZONTAL);

            // Both button checks query whatever displayable Display reports as current when attach
            // runs.
            if (Display.getInstance(host).getCurrent().hasExitCommand()) {
                backButton = new TextView(MidletHost.ms_Activity);
                backButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT, 19));
                backButton.setText("  " + Display.getInstance(host).getCurrent().getExitCommand().getLabel());
                backButton.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                backButton.setTypeface(Typeface.DEFAULT_BOLD);
                backButton.setTextColor(0xffffffff);
                backButton.setBackgroundDrawable(buttonNormal);
                backButton.setOnTouchListener(new ExitTouchListener(this));

                bottomBar.addView(backButton);
            }

            // Because the first clause implies a non-empty command list, the menu button appears
            // exactly when getCommands() is not empty.
            if (
                (Display.getInstance(host).getCurrent().getCommands().size() == 1 && !Display.getInstance(host).getCurrent().hasExitCommand()) ||
                !Display.getInstance(host).getCurrent().getCommands().isEmpty()
               ) {
                this.menuButton = new TextView(MidletHost.ms_Activity);
                menuButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT, 21));
                menuButton.setText("Menu  ");
                menuButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                menuButton.setTypeface(Typeface.DEFAULT_BOLD);
                menuButton.setTextColor(0xffffffff);
                menuButton.setBackgroundDrawable(buttonNormal);
                menuButton.setOnTouchListener(new MenuTouchListener(this));

                bottomBar.addView(menuButton);
            }

            // Gravity BOTTOM pins the bar to the bottom of the root frame, where it overlays the
            // scroll view.
            bottomBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT, Gravity.BOTTOM | Gravity.LEFT));
            bottomBar.setBackgroundDrawable(titlebarBackground);
        }

        LinearLayout.LayoutParams statParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        statParams.setMargins(0, Item.ROW_HEIGHT, 0, Item.ROW_HEIGHT);
        this.itemList = new LinearLayout(MidletHost.ms_Activity);
        itemList.setOrientation(LinearLayout.VERTICAL);
        itemList.setLayoutParams(statParams);
        this.scrollView = new ScrollView(MidletHost.ms_Activity);
        scrollView.setLayoutParams(statParams);
        scrollView.setBackgroundDrawable(m_scrollBackground);
        scrollView.setVerticalScrollBarEnabled(false);

        // An empty row of ROW_HEIGHT, the title bar's height, so the first item starts below the
        // title bar that overlays the list.
        TextView top = new TextView(MidletHost.ms_Activity);
        top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT));
        itemList.addView(top);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Items get MARGIN at the sides and half of it above and below: a 480-pixel-wide screen
        // gives 30 and 15.
        itemParams.setMargins(Item.MARGIN, Item.MARGIN >> 1, Item.MARGIN, Item.MARGIN >> 1);
        Item item = null;
        // item tracks the last item that was built, not the previous list entry, so a whole run of
        // TextItems merges into its first member. Merged items never get buildView, so their
        // getView stays null.
        for (int i = 0; i < items.size(); i++) {
            // Dividers go before every entry after the first, merged ones included. For [text A,
            // text B, other C], A's view is followed by two dividers, then C's view.
            if (i > 0) {
                ImageView divider = new ImageView(MidletHost.ms_Activity);
                divider.setBackgroundDrawable(m_divider);
                // itemParams.width is FILL_PARENT, so each divider spans the list, is one pixel
                // high and uses the fading three-stop gradient.
                divider.setLayoutParams(new LinearLayout.LayoutParams(itemParams.width, 1));
                itemList.addView(divider);
            }

            // consecutive text items are merged into the first one's view
            if ((item != null) && (item instanceof TextItem) && (items.get(i) instanceof TextItem)) {
                ((TextItem) item).append((TextItem) items.get(i));
            } else {
                item = (Item) items.get(i);
                // buildView builds the item's view, and getView only returns it, so this call must
                // come first.
                item.buildView();
                View itemView = item.getView();
                itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                itemList.addView(itemView, itemParams);
            }
        }

        if (Platform.getVersion() < 3) {
            // A footer one row high keeps the last item clear of the bottom bar; it is added only
            // when that bar exists.
            TextView footer = new TextView(MidletHost.ms_Activity);
            footer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, Item.ROW_HEIGHT));
            itemList.addView(footer);
        }

        // FrameLayout draws later children on top, so adding the scroll view first leaves both
        // bars overlaid above it.
        scrollView.addView(itemList);
        rootView.addView(scrollView);
        rootView.addView(titleBar);

        if (Platform.getVersion() < 3)
            rootView.addView(bottomBar);
    }

    /**
     * Returns the live list, not a copy, so callers' changes affect the next attach.
     */
    final List getItems() {
        return items;
    }
}
