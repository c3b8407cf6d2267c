package com.norrezo.shortvideo.widget.h5;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Square image of the h5 activity pages (same as widget.SquareImageView).
 */
public class SquareImageView extends com.norrezo.shortvideo.widget.SquareImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
