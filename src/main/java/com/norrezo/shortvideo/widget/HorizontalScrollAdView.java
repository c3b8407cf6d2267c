/*
 * Moves every child 2px left every 30 ms, about 67px per second, while scrolling is on. Each child
 * jumps back to the right edge once it has fully left the view. Work runs through the view's
 * message queue and is removed on stop or on detach.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Ad strip whose content drifts slowly to the left and wraps around while scrolling is on.
 */
public class HorizontalScrollAdView extends FrameLayout {
    private static final long FRAME = 30;
    public boolean scrolling;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Clearing the flag also ends a step that was already queued when stopScroll ran.
            if (!scrolling) return;
            for (int i = 0; i < getChildCount(); i++) {
                android.view.View child = getChildAt(i);
                float x = child.getTranslationX() - 2;
                // The child wraps once its right edge passes the left edge, and restarts at the
                // container's width so it enters from the right.
                if (x + child.getWidth() < 0) x = getWidth();
                child.setTranslationX(x);
            }
            postDelayed(this, FRAME);
        }
    };

    public HorizontalScrollAdView(Context context) {
        super(context);
    }

    public HorizontalScrollAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startScroll() {
        // The guard keeps a second start from queuing a second step loop, which would double the
        // speed.
        if (scrolling) return;
        scrolling = true;
        postDelayed(step, FRAME);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(step);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending step so it does not keep running against a detached view.
        stopScroll();
        super.onDetachedFromWindow();
    }
}
