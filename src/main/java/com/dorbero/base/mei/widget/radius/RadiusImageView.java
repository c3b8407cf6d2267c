/*
 * ImageView that exposes a RadiusDelegate; the constructors never call init(), so callers must do
 * that.
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * AppCompatImageView with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusImageView extends AppCompatImageView {
    /**
     * Runs after the superclass constructor, so the view's resources are available for the
     * delegate's dp-to-pixel radius.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusImageView(Context context) {
        super(context);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
