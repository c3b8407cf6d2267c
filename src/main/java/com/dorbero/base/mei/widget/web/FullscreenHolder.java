/*
 * Black FrameLayout for full-screen content whose onTouchEvent returns true for every event.
 */
package com.dorbero.base.mei.widget.web;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black full-screen container for a web page's custom (video) view; it swallows touches behind the video.
 */
public class FullscreenHolder extends FrameLayout {
    public FullscreenHolder(Context context) {
        this(context, null);
    }

    public FullscreenHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch its children leave unhandled stops that touch reaching views
        // beneath the holder.
        return true;
    }
}
