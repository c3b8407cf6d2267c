/*
 * Fits its width and derives its height from the drawable's aspect ratio. It asks for a new layout
 * whenever a bitmap is set.
 */
package com.norrezo.shortvideo.widget.h5;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that fits its width and takes the height from the bitmap's aspect ratio (activity backgrounds).
 */
public class AdapterImageView extends AppCompatImageView {
    public AdapterImageView(Context context) {
        super(context);
    }

    public AdapterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY is set only when inflated from XML; with the code-only constructor the default
        // scale type stays.
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap can have a different aspect ratio, so the height has to be measured again.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 1080 with a 720x1280 bitmap gives 1080 * 1280 / 720 = 1920. Only the
            // intrinsic width is checked, so a drawable without an intrinsic height yields a
            // negative height.
            setMeasuredDimension(width, width * getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
