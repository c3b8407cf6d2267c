/*
 * Builds five tappable slots, each a bobbing bean above a button, and spreads them over the view
 * by fractions of the free space. A tap on a slot or on its button reports that slot's index to
 * the listener. The bob animators are created here and started when the view is attached; release
 * cancels them and drops the listener.
 */
package com.norrezo.shortvideo.widget.h5;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrezo.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The five gold-bean slots of the carve-up game, spread over the tree. Each slot is a bobbing bean with a
 * button (id bt_carve_up, text "瓜分TA" or the countdown the activity writes); a tap reports the slot index.
 */
public class CarveUpGoldLayout extends FrameLayout {
    public static final int COUNT = 5;
    /**
     * Per-slot x and y fractions. onLayout scales them by the free width divided by 0.8 and the
     * free height divided by 0.65.
     */
    private static final float[][] SPOTS = {{0.15f, 0.1f}, {0.6f, 0.05f}, {0.35f, 0.35f}, {0.05f, 0.6f}, {0.65f, 0.55f}};
    public OnCarveUpClickListener listener;
    private final List<ObjectAnimator> animators = new ArrayList<>();

    public CarveUpGoldLayout(Context context) {
        this(context, null);
    }

    public CarveUpGoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < COUNT; i++) {
            final int pos = i;
            LinearLayout slot = new LinearLayout(context);
            slot.setOrientation(LinearLayout.VERTICAL);
            slot.setGravity(Gravity.CENTER_HORIZONTAL);
            View bean = new View(context);
            GradientDrawable oval = new GradientDrawable();
            oval.setShape(GradientDrawable.OVAL);
            oval.setColor(0xFFFFC107);
            bean.setBackground(oval);
            slot.addView(bean, new LinearLayout.LayoutParams((int) (44 * density), (int) (44 * density)));
            TextView button = new TextView(context);
            // All five buttons share this id, so a caller must find a button inside its own slot
            // (getChildAt(i)); a lookup on the whole layout returns only the first.
            button.setId(R.id.bt_carve_up);
            button.setText("瓜分TA");
            button.setTextSize(12);
            button.setTextColor(0xFFFFFFFF);
            button.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFFFF5722);
            bg.setCornerRadius(12 * density);
            button.setBackground(bg);
            button.setPadding((int) (8 * density), (int) (2 * density), (int) (8 * density), (int) (2 * density));
            slot.addView(button);
            slot.setOnClickListener(v -> {
                if (listener != null) listener.onCarveUpClick(pos);
            });
            // The button consumes its own clicks, so it forwards them to the slot to report the
            // same index.
            button.setOnClickListener(v -> slot.performClick());
            addView(slot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ObjectAnimator bob = ObjectAnimator.ofFloat(bean, "translationY", 0, -6 * density, 0);
            // Durations run from 1600 to 2200 ms in 150 ms steps, so the beans drift out of step
            // with each other.
            bob.setDuration(1600 + i * 150L);
            bob.setRepeatCount(ValueAnimator.INFINITE);
            animators.add(bob);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The slots are laid out at the top-left and only moved by translation, which is
        // recomputed on every layout pass.
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount() && i < SPOTS.length; i++) {
            View child = getChildAt(i);
            // For example, width 1000 and slot width 200 leave 800 free, so slot 1 lands at 0.6 *
            // 800 / 0.8 = 600px. Math.max keeps slots at 0 when they are wider than the view.
            child.setTranslationX(SPOTS[i][0] * Math.max(0, getWidth() - child.getWidth()) / 0.8f);
            child.setTranslationY(SPOTS[i][1] * Math.max(0, getHeight() - child.getHeight()) / 0.65f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animators start on each attach rather than in the constructor.
        for (ObjectAnimator a : animators) a.start();
    }

    public void setOnCarveUpClickListener(OnCarveUpClickListener listener) {
        this.listener = listener;
    }

    public void release() {
        // Listeners are cleared along with the animators, so taps after release report nothing.
        for (ObjectAnimator a : animators) a.cancel();
        listener = null;
    }

    public interface OnCarveUpClickListener {
        void onCarveUpClick(int pos);
    }
}
