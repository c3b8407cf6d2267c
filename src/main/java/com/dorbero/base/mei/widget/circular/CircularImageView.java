/*
 * Subclass that adds nothing of its own: it clips the image to the centred inscribed circle
 * exactly as CircleImageView does.
 */
package com.dorbero.base.mei.widget.circular;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Circular image (filter thumbnails); same drawing as CircleImageView.
 */
public class CircularImageView extends CircleImageView {
    public CircularImageView(Context context) {
        super(context);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
