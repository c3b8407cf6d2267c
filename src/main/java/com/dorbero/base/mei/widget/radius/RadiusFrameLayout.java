/*
 * FrameLayout that exposes a RadiusDelegate; its background stays unchanged until init() or
 * update() is called.
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusFrameLayout extends FrameLayout {
    /**
     * Created after the FrameLayout constructor has run, so the delegate can read the view's
     * display metrics for its default radius.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusFrameLayout(Context context) {
        super(context);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
