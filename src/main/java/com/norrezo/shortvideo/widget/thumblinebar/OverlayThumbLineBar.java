/*
 * Adds a red frame over the strip by overriding dispatchDraw. dispatchDraw runs after the children
 * draw, so the frame sits on top of the thumbnails. The frame position comes from selectedTime and
 * progressProvider inherited from ThumbLineBar.
 */
package com.norrezo.shortvideo.widget.thumblinebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Thumb-line bar with a selection frame drawn over the thumbnail at the selected time (cover picking).
 */
public class OverlayThumbLineBar extends ThumbLineBar {
    private final Paint frame = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayThumbLineBar(Context context) {
        this(context, null);
    }

    public OverlayThumbLineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        frame.setStyle(Paint.Style.STROKE);
        frame.setColor(0xFFFF4F45);
        frame.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        long duration = progressProvider == null ? 0 : progressProvider.getDuration();
        // Uses at least 1 so the slot width never divides by zero when there are no thumbnails.
        int count = Math.max(1, getChildCount());
        float slot = getWidth() / (float) count;
        float x = duration <= 0 ? 0 : getWidth() * (selectedTime / (float) duration);
        // Centres the frame on x and clamps it inside the view. Width 800 with 8 children gives
        // slot 100. A time of 2500 out of 10000 ms gives x 200 and left 150, while time 0 clamps
        // left to 0 and the full duration clamps it to 700.
        float left = Math.max(0, Math.min(getWidth() - slot, x - slot / 2));
        canvas.drawRect(left, 0, left + slot, getHeight(), frame);
    }
}
