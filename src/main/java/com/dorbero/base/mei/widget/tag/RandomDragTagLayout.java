/*
 * Creates tag views over a picture and adds them as wrap-content children, and each tag places
 * itself from its stored fractions in its own onLayout. The five-argument addTag builds on the
 * four-argument one and turns on dragging.
 */
package com.dorbero.base.mei.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layer over a picture holding RandomDragTagView children placed by fractions of its size. Tags added with a
 * delete-area listener can be dragged (editor); the others are fixed (display).
 */
public class RandomDragTagLayout extends FrameLayout {
    public int aspect;

    public RandomDragTagLayout(Context context) {
        super(context);
    }

    public RandomDragTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RandomDragTagView addTag(String text, float x, float y, boolean up) {
        RandomDragTagView view = new RandomDragTagView(getContext());
        view.setTagData(text, x, y, up);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    public RandomDragTagView addTag(String text, float x, float y, boolean up, RandomDragTagView.OnDeleteAreaListener listener) {
        RandomDragTagView view = addTag(text, x, y, up);
        // Without this flag the tag's onTouchEvent falls through to normal TextView handling, so
        // the tag cannot be moved.
        view.draggable = true;
        view.deleteAreaListener = listener;
        return view;
    }

    /** The picture's aspect changed: tags are laid out again at their fractions. */
    public void changeAspect(int aspect) {
        // aspect is only stored here. requestLayout starts a new layout pass, in which the tags
        // apply their fractions in onLayout.
        this.aspect = aspect;
        requestLayout();
    }
}
