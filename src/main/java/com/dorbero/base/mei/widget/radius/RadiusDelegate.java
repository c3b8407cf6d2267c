/*
 * Holds the colours, stroke and corner radius for one view and builds its background from them.
 * The setters only store values and return the delegate for chaining. Nothing reaches the view
 * until init() or update() sets a StateListDrawable of two GradientDrawables, one pressed and one
 * default. setBackgroundResource and setLeftDrawable act on the view at once; when they set the
 * background, the next init() replaces it.
 */
package com.dorbero.base.mei.widget.radius;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Background of the radius views: a rounded shape with normal/pressed fill and stroke colours (and text
 * colours for text views). Setters store values; init()/update() apply them to the view.
 */
public class RadiusDelegate {
    public final View view;
    public int backgroundColor = 0x00000000;
    /**
     * Integer.MAX_VALUE means no pressed colour was set, and init() then uses the normal colour.
     * That exact value therefore cannot serve as a pressed colour.
     */
    public int backgroundPressedColor = Integer.MAX_VALUE;
    public int strokeColor = 0x00000000;
    public int strokePressedColor = Integer.MAX_VALUE;
    public int strokeWidth;
    public float radius;
    public Integer textColor;

    public RadiusDelegate(View view) {
        this.view = view;
        // The default corner radius is 20 dp converted to pixels, for example 60 px at density 3.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, view.getResources().getDisplayMetrics());
    }

    public RadiusDelegate setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public RadiusDelegate setBackgroundPressedColor(int color) {
        backgroundPressedColor = color;
        return this;
    }

    public RadiusDelegate setStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public RadiusDelegate setStrokePressedColor(int color) {
        strokePressedColor = color;
        return this;
    }

    public RadiusDelegate setStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public RadiusDelegate setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public RadiusDelegate setTextColor(int color) {
        textColor = color;
        return this;
    }

    public RadiusDelegate setTextColorRes(int resId) {
        return setTextColor(view.getResources().getColor(resId));
    }

    /** Replaces the rounded shape by a drawable resource. */
    public void setBackgroundResource(int resId) {
        view.setBackgroundResource(resId);
    }

    /** Applies the stored colours to the view. */
    public void init() {
        StateListDrawable states = new StateListDrawable();
        int pressedFill = backgroundPressedColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressedColor;
        int pressedStroke = strokePressedColor == Integer.MAX_VALUE ? strokeColor : strokePressedColor;
        // The pressed entry must come first. A StateListDrawable picks the first matching entry,
        // and the empty set below matches every state.
        states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedFill, pressedStroke));
        states.addState(new int[]{}, shape(backgroundColor, strokeColor));
        view.setBackground(states);
        // A single-colour list keeps the text one colour when pressed. It is only applied after a
        // text colour has been set.
        if (textColor != null && view instanceof TextView) {
            ((TextView) view).setTextColor(ColorStateList.valueOf(textColor));
        }
    }

    public void update() {
        init();
    }

    private GradientDrawable shape(int fill, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        drawable.setCornerRadius(radius);
        // A stroke is drawn only for a positive width; with no width the stroke colour has no
        // effect.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, stroke);
        }
        return drawable;
    }

    /** Left compound drawable for text views (e.g. the sex icon), else the background resource. */
    public void setLeftDrawable(int resId) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        } else {
            setBackgroundResource(resId);
        }
    }
}
