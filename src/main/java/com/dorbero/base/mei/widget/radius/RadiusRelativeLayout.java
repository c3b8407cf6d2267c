/*
 * RelativeLayout that exposes a RadiusDelegate; the background is applied only by the delegate's
 * init() or update().
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusRelativeLayout extends RelativeLayout {
    /**
     * The field initializer runs after super(), so the delegate reads ready display metrics for
     * its 20 dp radius.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusRelativeLayout(Context context) {
        super(context);
    }

    public RadiusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
