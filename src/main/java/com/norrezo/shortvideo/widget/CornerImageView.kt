/*
 * Image view that, by default, sets its height from its measured width, scaled by the shape of a
 * drawable decoded once per instance, and can round its corners. The init block decodes the
 * reference bitmap for every constructor, onMeasure reads it, and only the two-argument
 * constructor can turn the ratio off from XML.
 */
package com.norrezo.shortvideo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.norrezo.shortvideo.R
import lib.view.shape.corner.RoundCornerHelper

class CornerImageView : AppCompatImageView {

    private var aspectRatioEnabled: Boolean = true
    private var ratioBitmap: Bitmap

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DanDanCornerImageView)
        // Only this constructor reads the styleable (index 0); the other constructors keep the
        // ratio on.
        aspectRatioEnabled = a.getBoolean(0, true)
        a.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        ratioBitmap = BitmapFactory.decodeResource(resources, R.drawable.img_cover)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (aspectRatioEnabled) {
            // Height follows the aspect ratio of the reference bitmap
            val initialWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            // Example: a width of 1080 with a 400x300 bitmap gives 1080 / 400 * 300 = 810.
            val height: Int = (1F * initialWidth / ratioBitmap.width * ratioBitmap.height).toInt()
            // The width spec's mode is reused for the height, so an exact width yields an exact
            // height.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(widthMeasureSpec)))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun setRoundCorner(round: Int) {
        // Below API 21 the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            RoundCornerHelper(this).applyCornerRadius(round)
        }
    }
}
