/*
 * Wraps the video list so a dispatch listener sees every touch event first. While watching is true
 * it also stops drag movements from reaching the children.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Container of the video list. While "watching" (an ad page is forced to be viewed) it keeps touches from
 * its children so the page cannot be swiped away; every touch is first shown to the dispatch listener.
 */
public class DispatchFrameLayout extends FrameLayout {
    public boolean watching;
    public OnDispatchListener dispatchListener;

    public DispatchFrameLayout(Context context) {
        super(context);
    }

    public DispatchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWatching(boolean watching) {
        this.watching = watching;
    }

    public void setOnDispatchListener(OnDispatchListener listener) {
        this.dispatchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchListener != null) dispatchListener.onDispatch(ev);
        // Only ACTION_MOVE is consumed, so children still get DOWN and UP and taps keep working,
        // but no scroll can start. The listener above runs even for consumed moves.
        if (watching && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnDispatchListener {
        /**
         * The default is a no-op, so implementers override only what they need.
         */
        default void onDispatch(MotionEvent event) {
        }
    }
}
