/*
 * The tab title's look is a function of one fraction f in 0..1. applyFraction maps f linearly to a
 * scale from MIN_SCALE to 1 and switches colour and bold at the 0.5 mark. The navigator drives f
 * through the four IPagerTitleView callbacks: full on select, zero on deselect, and partial values
 * during a swipe.
 */
package com.norrezo.shortvideo.widget.indicator;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * Tab title of the MagicIndicator navigators: normal/selected colours, and the selected title is scaled up
 * (the scale follows the page offset while swiping).
 */
public class ScaleTransitionPagerTitleView extends AppCompatTextView implements IPagerTitleView {
    public static final float MIN_SCALE = 0.8f;
    public int normalColor = 0xFF666666;
    public int selectedColor = 0xFF222222;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        setSingleLine();
        // Starts in the unselected look. Colours set later through the setters appear only on the
        // next callback, because applyFraction is what applies them.
        applyFraction(0f);
    }

    public void setNormalColor(int color) {
        normalColor = color;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    private void applyFraction(float f) {
        // f of 0 gives 0.8, f of 0.5 gives 0.9 and f of 1 gives 1.0.
        float scale = MIN_SCALE + (1f - MIN_SCALE) * f;
        setScaleX(scale);
        setScaleY(scale);
        setTextColor(f >= 0.5f ? selectedColor : normalColor);
        getPaint().setFakeBoldText(f >= 0.5f);
    }

    public void onSelected(int index, int totalCount) {
        applyFraction(1f);
    }

    public void onDeselected(int index, int totalCount) {
        applyFraction(0f);
    }

    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // A leavePercent of 0.3 gives f of 0.7, so scale 0.94 and still the selected colour; once
        // past 0.5 the title switches to the normal look.
        applyFraction(1f - leavePercent);
    }

    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        applyFraction(enterPercent);
    }
}
