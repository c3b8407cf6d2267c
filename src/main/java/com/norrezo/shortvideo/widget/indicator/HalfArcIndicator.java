/*
 * Configures the library's LinePagerIndicator once, in its constructor, as a fixed-width rounded
 * line; nothing changes after construction.
 */
package com.norrezo.shortvideo.widget.indicator;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * Short pill under the selected tab with half-circle ends (the line indicator with a full round radius).
 */
public class HalfArcIndicator extends LinePagerIndicator {
    public HalfArcIndicator(Context context) {
        super(context);
        // Converts dp to px: at density 3 the line is 60 px wide with a 9 px corner radius.
        float density = context.getResources().getDisplayMetrics().density;
        setMode(MODE_EXACTLY);
        setLineWidth(20 * density);
        setRoundRadius(3 * density);
    }
}
