/*
 * Builds the view for a text entry: an optional bold label followed by the HTML content reduced to
 * plain text. It is shown as a plain TextView, a link-enabled TextView or a Button depending on
 * kind, and placed by alignment. ScreenPanel calls buildView, then getView, and may call append to
 * merge later text items into this one's text view.
 */
package javax.microedition.ui;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import javax.microedition.host.MidletHost;

public final class TextItem extends Item {

    private String label;

    private int alignment;

    TextView textView;
    private int kind;
    private View view;
    private String html;

    GradientDrawable normalBackground;
    GradientDrawable pressedBackground;

    @Override
    public final void buildView() {
        // Label and content join with a single space only when both are present. Label "Name" and
        // html "<b>Bob</b>" give "Name Bob" with the first four characters bold; with both null
        // the text is empty.
        String labelText = "";
        String contentText = "";
        if (label != null)
        labelText = label;
        if (toPlainText() != null)
        {
            if (!labelText.equals(""))
                contentText = " ";
            contentText = contentText + toPlainText();
        }
        SpannableStringBuilder styledText = new SpannableStringBuilder(labelText + contentText);
        if (!labelText.equals(""))
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 0, labelText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        LinearLayout textContainer = new LinearLayout(MidletHost.ms_Activity);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        // 0: plain text, 1: hyperlink, 2: button
        if(kind == 0)
        {
            textView = new TextView(MidletHost.ms_Activity);
            textView.setText(styledText);
            textView.setTextColor(0xff000000);
        }
        else if(kind == 1)
        {
            textView = new TextView(MidletHost.ms_Activity);
            textView.setLinksClickable(true);
            textView.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            textView.setLinkTextColor(0xff000080);
            // Kind 1 expects html to be non-null, since it is tested for an http prefix. When it
            // has that prefix, only the label is shown and web URLs in it become links.
            if(html.startsWith("http"))
                textView.setText(label);
            else
                textView.setText(styledText);
            textView.setAutoLinkMask(Linkify.WEB_URLS);
            // When TextTouchListener returns true, the TextView's own touch handling, including
            // link clicks, does not run.
            textView.setOnTouchListener(new TextTouchListener(this, this));
        }
        else if(kind == 2)
        {
            // The button kind gets fresh gradients on each build; ButtonTouchListener swaps
            // between this pair.
            normalBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0xFF616261, 0xFF131313
            });
            pressedBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
                0xFF919291, 0xFF434343
            });
            textView = new Button(MidletHost.ms_Activity);
            textView.setText(styledText);
            textView.setTextColor(0xffffffff);
            textView.setFocusable(true);
            textView.setClickable(true);
            textView.setOnTouchListener(new ButtonTouchListener(this));
            textView.setBackgroundDrawable(normalBackground);
        }
        // The width wraps the text so that gravity can place the view within the vertical
        // container. Alignments other than 2 and 3 keep the default left placement.
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        // 3: centered, 2: right-aligned
        if(alignment == 3)
            textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        else if(alignment == 2)
            textViewParams.gravity = Gravity.RIGHT;
        textView.setLayoutParams(textViewParams);
        textContainer.addView(textView);

        // textContainer has no parent yet, so getRootView returns the container itself.
        view = textContainer.getRootView();
    }

    private String toPlainText() {
        return html == null ? null : Html.fromHtml(html).toString();
    }

    @Override
    public final View getView() {
        return view;
    }

    /**
     * Appends the other item's content, but not its label, to this item's text view. buildView must
     * have run first. Hyperlinks get the same colour as link text.
     */
    final void append(TextItem item) {
        // A null html appends nothing, because content falls back to an empty string.
        String content = item.html == null ? "" : item.html;
        if (item.kind == 1)
            content = "<font color=#000080>" + content + "</font>";

        textView.append(Html.fromHtml(content));

        // Only an appended item with both a command and a callback adds its command to this item's
        // screen, if one is set, and gets a click listener. A later such append replaces the
        // earlier listener, since a view holds one.
        if (item.target == null || item.callback == null)
            return;

        if (screen != null)
            screen.addCommand(item.target);

        textView.setOnClickListener(new ItemClickListener(this, item));
    }
}
