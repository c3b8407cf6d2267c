/*
 * Egg variant of TaskProgressLayout with four items, fixed labels and video-count thresholds.
 * Because firstPosition returns 1, isDone and the click listener get positions 1 to 4, while label
 * and lockedHint get indexes 0 to 3.
 */
package com.norrezo.shortvideo.widget.task;

import android.content.Context;
import android.util.AttributeSet;

import app.feature.TaskManager;

/**
 * Golden eggs at positions 1-4 (the TaskManager egg keys): watch 3 / 5 / 10 videos, and the "送金币" egg.
 */
public class TaskEggDareLayout extends TaskProgressLayout {
    /**
     * The last threshold is 0, so the 送金币 egg counts as unlocked whenever progress is zero or
     * more.
     */
    private static final int[] THRESHOLDS = {3, 5, 10, 0};
    private static final String[] LABELS = {"看3个视频", "看5个视频", "看10个视频", "送金币"};

    public TaskEggDareLayout(Context context) {
        super(context);
    }

    public TaskEggDareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int firstPosition() {
        return 1;
    }

    @Override
    public int[] thresholds() {
        return THRESHOLDS;
    }

    @Override
    public String label(int position) {
        return LABELS[position];
    }

    @Override
    public boolean isDone(int position) {
        return TaskManager.getInstance().isEggTaskDone(getContext(), position);
    }

    @Override
    public String lockedHint(int position) {
        return "观看" + THRESHOLDS[position] + "个视频可领取";
    }
}
