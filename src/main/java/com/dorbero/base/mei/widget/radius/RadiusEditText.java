/*
 * EditText that exposes a RadiusDelegate; no rounded background is built until a caller runs
 * init().
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * AppCompatEditText with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusEditText extends AppCompatEditText {
    /**
     * Field initializers run after the superclass constructor, so the view already has resources
     * when the delegate reads display metrics.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
