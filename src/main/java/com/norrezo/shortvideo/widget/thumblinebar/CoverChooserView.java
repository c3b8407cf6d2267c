/*
 * Builds a vertical panel with a fixed header row of three equal-width labels on top, then
 * whichever ThumbLineBar was last handed in. Header taps reach the OnChooserListener. setFirstShow
 * only ever makes the panel visible; it never hides it.
 */
package com.norrezo.shortvideo.widget.thumblinebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cover picker panel: a row with "取消" and "确定" above the thumb-line bar it is given.
 */
public class CoverChooserView extends LinearLayout {
    public ThumbLineBar thumbLineBar;
    public boolean firstShow;
    public OnChooserListener listener;

    public CoverChooserView(Context context) {
        this(context, null);
    }

    public CoverChooserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFF111111);
        LinearLayout row = new LinearLayout(context);
        row.addView(button("取消", () -> {
            if (listener != null) listener.onCancel();
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // A null action leaves the title without a click listener, so only the two side labels
        // respond to taps.
        TextView title = button("选择封面", null);
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        row.addView(button("确定", () -> {
            if (listener != null) listener.onConfirm();
        }), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(row);
    }

    private TextView button(String text, Runnable action) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(15);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        if (action != null) view.setOnClickListener(v -> action.run());
        return view;
    }

    public void setThumbLineBar(ThumbLineBar bar) {
        // Only the previously attached bar is removed; the header row stays as child 0.
        if (thumbLineBar != null) removeView(thumbLineBar);
        thumbLineBar = bar;
        if (bar != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the bar is detached first and then appended below the header. Passing null just
            // removes the old bar.
            if (bar.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) bar.getParent()).removeView(bar);
            addView(bar);
        }
    }

    public void setFirstShow(boolean firstShow) {
        this.firstShow = firstShow;
        // Passing false only records the flag and does not hide the panel.
        if (firstShow) setVisibility(VISIBLE);
    }

    public void setOnChooserListener(OnChooserListener listener) {
        this.listener = listener;
    }

    public interface OnChooserListener {
        void onCancel();

        void onConfirm();
    }
}
