/*
 * Lets its first child scroll normally until the child can scroll no further right, then takes
 * over a leftward drag and moves the child by translation instead. onInterceptTouchEvent decides
 * when to take the gesture and sets pulling. onTouchEvent then moves the child at half the finger
 * speed. On lift it springs the child back and may call the release listener.
 */
package com.dorbero.base.mei.widget.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Wraps a horizontally scrolling child (a RecyclerView). When the child is at its right end, a further drag
 * to the left pulls the child out; releasing it past a threshold calls the release listener ("查看更多").
 */
public class HorizontalScrollView extends FrameLayout {
    public OnReleaseListener releaseListener;
    private float lastX;
    private boolean pulling;

    public HorizontalScrollView(Context context) {
        super(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnReleaseListener(OnReleaseListener listener) {
        this.releaseListener = listener;
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = ev.getX();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - lastX;
            // dx is measured from the down point, so pulling starts once the finger is more than
            // 10 px left of it while the child sits at its right end. lastX is reset so the
            // translation starts from here.
            if (dx < -10 && !child.canScrollHorizontally(1)) {
                lastX = ev.getX();
                pulling = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = child();
        if (child == null || !pulling) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Adding half the finger movement makes the pull resist. min(0, …) stops the child
                // from moving right of its rest position.
                float offset = Math.min(0, child.getTranslationX() + (ev.getX() - lastX) / 2);
                lastX = ev.getX();
                child.setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The threshold is 40 dp. At density 3 that is 120 px of translation, reached
                // after about 240 px of finger travel.
                boolean released = -child.getTranslationX() > getResources().getDisplayMetrics().density * 40;
                child.animate().translationX(0).setDuration(200).start();
                pulling = false;
                if (released && releaseListener != null) releaseListener.onRelease();
                return true;
        }
        return true;
    }

    public interface OnReleaseListener {
        void onRelease();
    }
}
