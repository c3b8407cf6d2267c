/*
 * Subclasses describe the items through thresholds, label, isDone and lockedHint. This class
 * builds one equal-width TextView per threshold and restyles them. Callers drive it with
 * setProgress, which builds the row if it is empty and then refreshes. Clicks read the current
 * progress each time, so they follow later updates without a rebuild.
 */
package com.norrezo.shortvideo.widget.task;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Row of reward items unlocked by a progress value: item i unlocks when progress reaches thresholds[i];
 * done items (isDone, by reported position) are greyed; label/lockedHint take the item index. A tap on an unlocked item reports its position, a locked one shows a hint.
 */
public abstract class TaskProgressLayout extends LinearLayout {
    public int progress;
    public OnItemClickListener listener;

    public TaskProgressLayout(Context context) {
        this(context, null);
    }

    public TaskProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // build runs inside this constructor, before a subclass's own instance fields are
        // initialised. Subclass overrides of thresholds and label must therefore rely only on
        // static data, as the subclasses here do.
        build();
    }

    public abstract int[] thresholds();

    public abstract String label(int position);

    public abstract boolean isDone(int position);

    public abstract String lockedHint(int position);

    /** Position reported for the first item (item i reports firstPosition() + i). */
    public int firstPosition() {
        return 0;
    }

    public void build() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < thresholds().length; i++) {
            final int index = i;
            // index addresses thresholds, label and lockedHint; position is what isDone and the
            // listener receive.
            final int position = firstPosition() + i;
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(12);
            item.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
            item.setOnClickListener(v -> {
                if (progress >= thresholds()[index]) {
                    if (listener != null) listener.onItemClick(position);
                } else {
                    Toast.makeText(getContext(), lockedHint(index), Toast.LENGTH_SHORT).show();
                }
            });
            // Width 0 with weight 1 splits the row evenly among the items.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            addView(item, lp);
        }
        refresh();
    }

    /** Redraws every item from the progress and the stored done flags. */
    public void refresh() {
        float density = getResources().getDisplayMetrics().density;
        // Bounded by both counts, so after removeAllViews this loop does nothing until setProgress
        // rebuilds the row.
        for (int i = 0; i < getChildCount() && i < thresholds().length; i++) {
            TextView item = (TextView) getChildAt(i);
            boolean done = isDone(firstPosition() + i);
            boolean unlocked = progress >= thresholds()[i];
            // Done takes priority over unlocked. With thresholds {0, 35, 60, 100}, progress 40 and
            // nothing done, items 0 and 1 read 可领取 and items 2 and 3 show 60 and 100.
            item.setText(label(i) + "\n" + (done ? "已领取" : unlocked ? "可领取" : thresholds()[i] + ""));
            item.setTextColor(done ? 0xFF999999 : unlocked ? 0xFFFFFFFF : 0xFF666666);
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(8 * density);
            bg.setColor(done ? 0xFFEEEEEE : unlocked ? 0xFFFF7043 : 0xFFFFF3E0);
            item.setBackground(bg);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // Rebuilds only when the row was emptied, for example by a subclass's clear; otherwise the
        // existing items are restyled in place.
        if (getChildCount() == 0) build();
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
