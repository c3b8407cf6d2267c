/*
 * TextView that exposes a RadiusDelegate; background and text colour change only when a caller
 * runs init().
 */
package com.dorbero.base.mei.widget.radius;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * AppCompatTextView with a rounded, colourable background (see RadiusDelegate).
 */
public class RadiusTextView extends AppCompatTextView {
    /**
     * Created after the TextView constructor has finished, so the delegate can read display
     * metrics for its default radius.
     */
    public final RadiusDelegate delegate = new RadiusDelegate(this);

    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RadiusDelegate getDelegate() {
        return delegate;
    }
}
