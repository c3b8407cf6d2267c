/*
 * Draws a prize wheel with one alternately coloured sector per entity and its name, rotated by
 * angle. Setting the result listener starts a spin to a randomly chosen sector; the spin
 * decelerates over 4 seconds and then reports that entity. setData must come first, because an
 * empty wheel does not spin. release cancels a spin without reporting a result.
 */
package com.norrezo.shortvideo.widget.h5;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.norrezo.shortvideo.entity.TurnTableEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The prize wheel: one sector per entity with its name. Setting the result listener spins the wheel (the
 * draw was paid for by a reward video) and reports the entity under the pointer (at the top) when it stops.
 */
public class TurnTableLayout extends View {
    private static final int[] COLORS = {0xFFFFE0B2, 0xFFFFF8E1};
    public final List<TurnTableEntity> data = new ArrayList<>();
    public OnResultListener resultListener;
    /**
     * Current rotation in degrees, applied clockwise in onDraw and updated by the spin animator.
     */
    public float angle;
    private ValueAnimator animator;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Random random = new Random();

    public TurnTableLayout(Context context) {
        this(context, null);
    }

    public TurnTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setColor(0xFFD84315);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(13 * getResources().getDisplayMetrics().density);
    }

    public void setData(List<TurnTableEntity> list) {
        data.clear();
        if (list != null) data.addAll(list);
        invalidate();
    }

    public void setOnResultListener(OnResultListener listener) {
        this.resultListener = listener;
        // Each call tries to spin; the call is ignored if the wheel is empty or already spinning,
        // but the new listener still replaces the old one.
        spin();
    }

    private void spin() {
        if (data.isEmpty() || (animator != null && animator.isRunning())) return;
        // The prize is chosen here, before the animation; the animation only shows the outcome.
        final int target = random.nextInt(data.size());
        // With six sectors the sweep is 60, so target 2 has its centre at 150 and end = 1800 + 210
        // = 2010. 2010 is 210 mod 360, and 150 + 210 = 360 puts that centre under the top pointer.
        float sweep = 360f / data.size();
        // Sector i spans [i*sweep, (i+1)*sweep) clockwise from the top; rotating by -centre puts it under the pointer.
        float end = 360f * 5 + (360f - (target * sweep + sweep / 2)) ;
        // Starting from the angle mod 360 keeps values small without a visible jump. Because start
        // < 360 and end > 1800, every spin turns more than four full times.
        float start = angle % 360f;
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(4000);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            angle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The index is checked again because setData may have shrunk the list during the
                // spin.
                if (resultListener != null && target < data.size()) resultListener.onResult(data.get(target));
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        // The wheel fills 90% of the shorter side, centred in the view.
        float size = Math.min(getWidth(), getHeight()) * 0.9f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float sweep = 360f / data.size();
        canvas.save();
        canvas.rotate(angle, cx, cy);
        for (int i = 0; i < data.size(); i++) {
            fill.setColor(COLORS[i % COLORS.length]);
            // Sectors start at -90 degrees, the top, and run clockwise, which matches the sector
            // numbering used in spin.
            canvas.drawArc(oval, -90 + i * sweep, sweep, true, fill);
            canvas.save();
            // Rotating to the sector's centre lets the name be drawn upright along that radius,
            // two text heights inside the rim.
            canvas.rotate(i * sweep + sweep / 2, cx, cy);
            String name = data.get(i).name == null ? "" : data.get(i).name;
            canvas.drawText(name, cx, cy - size / 2 + text.getTextSize() * 2, text);
            canvas.restore();
        }
        canvas.restore();
    }

    public void release() {
        if (animator != null) {
            // Listeners are removed before cancelling, because cancel still fires onAnimationEnd
            // and would otherwise report a result.
            animator.removeAllListeners();
            animator.cancel();
        }
        resultListener = null;
    }

    public interface OnResultListener {
        void onResult(TurnTableEntity entity);
    }
}
