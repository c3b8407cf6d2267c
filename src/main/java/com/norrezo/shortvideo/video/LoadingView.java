/*
 * Draws a loading bar: a white rectangle that starts as a zero-width line at the horizontal
 * centre, widens to the full width and fades from opaque to clear over each 800 ms cycle,
 * repeating until stopped. A ValueAnimator feeds its 0-to-1 value into fraction and invalidates,
 * and onDraw turns fraction into the rectangle's extent and alpha. The view starts hidden.
 * startAnim makes it visible and stopAnim hides it. Whether the animator exists is what isLoading
 * reports and what onDraw checks before drawing.
 */
package com.norrezo.shortvideo.video;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * The thin buffering bar under the video list: while loading, a line grows from the centre to both
 * edges and fades out, over and over. startAnim/showLoading show it, stopAnim/hideLoading hide it.
 */
public class LoadingView extends View {
    private static final long DURATION_MS = 800;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Set by startAnim and set back to null by stopAnim and by detachment, so a null value means
     * nothing is drawn.
     */
    private ValueAnimator animator;
    private float fraction;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        setVisibility(INVISIBLE);
    }

    public void startAnim() {
        setVisibility(VISIBLE);
        // A second call while the cycle runs only makes the view visible again; it neither
        // restarts the cycle nor adds a second update listener.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopAnim() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = 0f;
        setVisibility(INVISIBLE);
    }

    public void showLoading() {
        startAnim();
    }

    public void hideLoading() {
        stopAnim();
    }

    public boolean isLoading() {
        return animator != null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        float half = getWidth() / 2f * fraction;
        float center = getWidth() / 2f;
        // Example: width 400 and fraction 0.5 give half 100, so the rect spans x 100 to 300 at
        // alpha 127; at fraction 0 it has no width and alpha 255.
        paint.setAlpha((int) (255 * (1f - fraction)));
        canvas.drawRect(center - half, 0, center + half, getHeight(), paint);
    }
}
