/*
 * Image view whose height comes from the screen width, not its own measured width, through one of
 * three mode constants. The mode starts at W4H3, and changing it through setPercentMode requests a
 * new layout pass.
 */
package com.norrezo.shortvideo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import common.util.ScreenUtils

class PercentImageView : AppCompatImageView {
    companion object {
        const val W4H3 = 0
        const val W16H9 = 1
        const val W1H1 = 2
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    private var percentMode: Int = 0


    fun setPercentMode(percentMode: Int) {
        // An unchanged mode returns early, so no layout pass is requested.
        if (this.percentMode == percentMode) {
            return
        }
        this.percentMode = percentMode
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var height: Int = 0
        height = if (percentMode == W4H3) {
            // The height is 4/3 of the screen width; for example, 1080 gives 1440.
            ScreenUtils.getScreenWidth(context) * 4 / 3
        } else if (percentMode == W16H9) {
            // Integer division truncates: 1080 * 9 / 16 = 607.
            ScreenUtils.getScreenWidth(context) * 9 / 16
        } else if (percentMode == W1H1) {
            ScreenUtils.getScreenWidth(context) * 1 / 1
        } else {
            // Any other mode value measures the height as 0.
            0
        }
        super.onMeasure(widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(widthMeasureSpec)))
    }
}
