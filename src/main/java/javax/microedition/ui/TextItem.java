package javax.microedition.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.host.MidletHost;

/**
 * A text item that shows as plain text, a hyperlink or a button, depending on kind.
 */
public final class TextItem extends Item {

    private String text;

    private int alignment;

    TextView textView;
    private int kind;
    private View view;
    private String html;

    GradientDrawable normalBackground;
    GradientDrawable pressedBackground;

    @Override
    public final void getView() {
        String text1 = "";
        String html1 = "";
        if (text != null)
        text1 = text;
        if (toPlainText() != null)
        {
            if (!text1.equals(""))
                html1 = " ";
            html1 = html1 + toPlainText();
        }
        SpannableStringBuilder str = new SpannableStringBuilder(text1 + html1);
        if (!text1.equals(""))
            str.setSpan(new StyleSpan(1), 0, text1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        LinearLayout textContainer = new LinearLayout(MidletHost.ms_Activity);
        // Orientation 1 is vertical.
        textContainer.setOrientation(1);
        // 0: plain text, 1: hyperlink, 2: button
        if(kind == 0)
        {
            textView = new TextView(MidletHost.ms_Activity);
            textView.setText(str);
            textView.setTextColor(0xff000000);
        }
        else if(kind == 1)
        {
            textView = new TextView(MidletHost.ms_Activity);
            textView.setLinksClickable(true);
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            // Mask 1 makes web URLs in the text clickable.
            textView.setAutoLinkMask(1);
            textView.setLinkTextColor(0xff000080);
            // html must not be null for a hyperlink. When it begins with "http", only the label is
            // shown.
            if(html.startsWith("http"))
                textView.setText(text);
            else
                textView.setText(str);
            textView.setAutoLinkMask(1);
            textView.setOnTouchListener(new TextTouchListener(this, this));
        }
        else if(kind == 2)
        {
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0xFF616261, 0xFF131313
            });
            pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0xFF919291, 0xFF434343
            });
            textView = new Button(MidletHost.ms_Activity);
            textView.setText(str);
            textView.setTextColor(0xffffffff);
            textView.setFocusable(true);
            textView.setClickable(true);
            textView.setOnTouchListener(new ButtonTouchListener(this));
            textView.setBackgroundDrawable(normalBackground);
        }
        // The width wraps the text and the height matches the parent. The gravity set below
        // positions the view inside its vertical container.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(-2, -1);
        // 3: centered, 2: right-aligned
        if(alignment == 3)
            textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        else if(alignment == 2)
            textViewParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(textViewParams);
        textContainer.addView(textView);

        // The container is not yet attached to anything, so its root view is the container itself.
        view = textContainer.getRootView();
    }

    private String toPlainText() {
        return html == null ? null : Html.fromHtml(html).toString();
    }

    @Override
    public final View getView2() {
        return view;
    }

    /**
     * Appends the other item's content, but not its label, to this item's text view. getView must
     * have run first. Hyperlinks get the same colour as link text.
     */
    final void append(TextItem item) {
        String text = item.html == null ? "" : item.html;
        if (item.kind == 1)
            text = "<font color=#000080>" + text + "</font>";

        textView.append(Html.fromHtml(text));

        // Without both a command and a callback, only the text is merged.
        if (item.target == null || item.callback == null)
            return;

        // With no screen, the command is not added, but the click listener is still set. Each
        // later call replaces the previous listener.
        if (screen != null)
            screen.addCommand(item.target);

        textView.setOnClickListener(new ItemClickListener(this, item));
    }
}
