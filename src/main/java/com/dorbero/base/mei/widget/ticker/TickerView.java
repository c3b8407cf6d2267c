/*
 * setText(String) rolls the shown number to the new one with a 0..1 ValueAnimator. It sets the
 * text plainly when either value isn't a digit string, when the two are equal, or when the view is
 * detached. Only this String overload animates; other CharSequence calls go straight to TextView.
 */
package com.dorbero.base.mei.widget.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Number display: setText(String) shows the new value; when old and new are plain integers the digits
 * roll up from the old value.
 */
public class TickerView extends AppCompatTextView {
    private ValueAnimator animator;

    public TickerView(Context context) {
        super(context);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text) {
        // Cancelling leaves the partly rolled number on screen, so the next roll starts from it.
        if (animator != null) animator.cancel();
        Long from = parse(getText() == null ? null : getText().toString());
        Long to = parse(text);
        if (from == null || to == null || from.equals(to) || !isAttachedToWindow()) {
            super.setText(text);
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            // Rolling from 100 to 150, f 0.5 shows 125; the last frame sets the exact new text.
            super.setText(f >= 1f ? text : String.valueOf(from + Math.round((to - from) * f)));
        });
        animator.start();
    }

    private static Long parse(String value) {
        // A limit of 18 digits keeps the value below 10^18, so Long.parseLong cannot overflow and
        // to − from stays in range.
        if (value == null || value.isEmpty() || value.length() > 18) return null;
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) return null;
        }
        return Long.parseLong(value);
    }
}
