/*
 * Shows only a fraction of its content's measured height and animates that fraction between 0 and
 * 1 with a ValueAnimator. expand() and collapse() both go through animateTo, whose frames call
 * setFraction. setFraction stores the value, settles the state at either end, toggles visibility,
 * requests a layout and tells the listener. onMeasure then scales the height by the stored
 * fraction, so every frame changes the real layout size.
 */
package com.dorbero.base.mei.widget.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that shows a fraction (0 collapsed .. 1 expanded) of its content height, animated by expand()
 * and collapse(). The listener gets the fraction and the state (COLLAPSED, COLLAPSING, EXPANDING, EXPANDED).
 */
public class ExpandableLayout extends FrameLayout {
    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    public float fraction = 0f;
    public int state = COLLAPSED;
    public OnExpansionUpdateListener listener;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Content 400 px tall at fraction 0.25 measures 100 px; at fraction 0 it measures 0.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * fraction));
    }

    public boolean isExpanded() {
        return state == EXPANDED || state == EXPANDING;
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    public void setExpanded(boolean expanded) {
        // Cancelled first so that a running animation cannot overwrite the jump on its next frame.
        if (animator != null) animator.cancel();
        setFraction(expanded ? 1f : 0f);
    }

    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(fraction, target);
        animator.setDuration(300);
        // Only the direction is set here. setFraction switches to COLLAPSED or EXPANDED when a
        // frame reaches 0 or 1, so isExpanded() is already true while expanding.
        state = target > fraction ? EXPANDING : COLLAPSING;
        animator.addUpdateListener(a -> setFraction((float) a.getAnimatedValue()));
        animator.start();
    }

    private void setFraction(float value) {
        fraction = value;
        if (value <= 0f) state = COLLAPSED;
        else if (value >= 1f) state = EXPANDED;
        // At fraction 0 the view is GONE, so it takes no space and gets no touches.
        setVisibility(value <= 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) listener.onExpansionUpdate(value, state);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }
}
