/*
 * LinearLayout that exposes a RadiusDelegate; a rounded background appears only after a caller
 * runs init().
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusLinearLayout extends LinearLayout {
    /**
     * Initialised after the LinearLayout constructor, so getResources() already works when the
     * delegate computes its default radius.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusLinearLayout(Context context) {
        super(context);
    }

    public RadiusLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
