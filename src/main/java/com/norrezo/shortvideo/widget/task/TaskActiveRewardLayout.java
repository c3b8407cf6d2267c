/*
 * Activity-degree variant of TaskProgressLayout. It supplies four thresholds, labels numbered from
 * 1, and done flags from TaskManager. Item index and reported position are equal because
 * firstPosition keeps its default of 0.
 */
package com.norrezo.shortvideo.widget.task;

import android.content.Context;
import android.util.AttributeSet;

import app.feature.TaskManager;

/**
 * Activity-degree treasure boxes: box i unlocks at 0, 35, 60, 100 degrees (the TaskManager keys).
 */
public class TaskActiveRewardLayout extends TaskProgressLayout {
    private static final int[] THRESHOLDS = {0, 35, 60, 100};

    public TaskActiveRewardLayout(Context context) {
        super(context);
    }

    public TaskActiveRewardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] thresholds() {
        return THRESHOLDS;
    }

    @Override
    public String label(int position) {
        // Index 0 is labelled 宝箱1 and index 3 宝箱4.
        return "宝箱" + (position + 1);
    }

    @Override
    public boolean isDone(int position) {
        return TaskManager.getInstance().isActivityTaskDone(getContext(), position);
    }

    @Override
    public String lockedHint(int position) {
        // Indexed by item index; shown only while progress is below THRESHOLDS[position].
        return "活跃度达到" + THRESHOLDS[position] + "可领取";
    }

    /** Drops the items (page released); setProgress builds them again. */
    public void clear() {
        removeAllViews();
    }
}
