/*
 * Builds a dialog whose content is a vertical, centred LinearLayout shown as a fixed-width white
 * card; subclasses fill it by calling addTitle, addText and addButtons. Every helper appends to
 * body, so the order of calls is the order of rows on screen. dp and round convert sizes and make
 * the rounded backgrounds used by both the card and the buttons.
 */
package app.ui.view.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the app's popups: a plain android Dialog (built with new X(activity...) and shown with show()) whose
 * content is a white rounded card laid out in code. Listener callbacks receive the dialog as this type.
 */
public class BaseDialog extends Dialog {
    public static final int COLOR_PRIMARY = 0xFFFF4F45;
    public static final int COLOR_TEXT = 0xFF333333;
    public static final int COLOR_SUB = 0xFF666666;

    /**
     * The card itself; it is the dialog's content view, so any view a subclass adds to it shows in
     * the popup.
     */
    public final LinearLayout body;

    public BaseDialog(Context context) {
        super(context);
        // Must run before setContentView, since a window feature can only be requested before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        body.setPadding(dp(20), dp(20), dp(20), dp(16));
        body.setBackground(round(Color.WHITE, 12));
        // Fixed at 290 dp wide, with the height following whatever rows are added later.
        setContentView(body, new ViewGroup.LayoutParams(dp(290), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (getWindow() != null) {
            // Clears the window's own background so only the rounded card is visible and its
            // corners are not drawn over a square frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public int dp(float value) {
        // Converts dp to pixels for the current screen and truncates: 12.5 dp at density 2.75 is
        // 34.375 px, returned as 34.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    public GradientDrawable round(int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radiusDp));
        return drawable;
    }

    public TextView addTitle(CharSequence text) {
        TextView view = addText(text, 18, COLOR_TEXT);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public TextView addText(CharSequence text) {
        return addText(text, 15, COLOR_SUB);
    }

    public TextView addText(CharSequence text, int sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row gets a 12 dp gap below it, which is the spacing between stacked rows.
        lp.bottomMargin = dp(12);
        body.addView(view, lp);
        return view;
    }

    /** A row of one (cancelText null) or two buttons; the primary button is on the right. */
    public LinearLayout addButtons(String cancelText, View.OnClickListener cancel, String okText, View.OnClickListener ok) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        if (cancelText != null) {
            addButton(row, cancelText, false, cancel);
        }
        if (okText != null) {
            addButton(row, okText, true, ok);
        }
        // The row is added even when both texts are null, in which case it is empty.
        body.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public TextView addButton(LinearLayout row, String text, boolean primary, View.OnClickListener listener) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(15);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(primary ? Color.WHITE : COLOR_TEXT);
        button.setBackground(round(primary ? COLOR_PRIMARY : 0xFFEEEEEE, 20));
        // A null listener makes the button simply close the dialog.
        button.setOnClickListener(listener != null ? listener : v -> dismiss());
        // Width 0 with weight 1 gives every button an equal share of the row; the 6 dp side
        // margins leave a 12 dp gap between two buttons.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(40), 1f);
        lp.leftMargin = dp(6);
        lp.rightMargin = dp(6);
        row.addView(button, lp);
        return button;
    }
}
