/*
 * Lets the pager's swiping be switched off while touches still reach its pages.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the detail/profile pages; swiping can be turned off (setScrollEnabled).
 */
public class HomeViewpager extends ViewPager {
    public boolean scrollEnabled = true;

    public HomeViewpager(Context context) {
        super(context);
    }

    public HomeViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false when disabled both keeps the pager from stealing touches from its
        // children and keeps it from dragging on its own touches.
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
