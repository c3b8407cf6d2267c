/*
 * A text label that keeps its place as two fractions of the free space in its parent, percentX and
 * percentY. applyPosition turns them into translation each time the view is laid out. setTagData
 * sets the text, the fractions and the arrow together, rebuilding the arrow prefix from reversed
 * on each call. When draggable, onTouchEvent updates the fractions from raw finger movement and
 * shows or hides the delete area through the listener. It also removes the tag when it is dropped
 * at the bottom, and treats a touch without movement as a tap.
 */
package com.dorbero.base.mei.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A tag label on a picture. Its position is kept as fractions of the parent size; when draggable it can be
 * moved with a finger (the delete-area listener is told while dragging) and a tap flips the arrow.
 */
public class RandomDragTagView extends AppCompatTextView {
    public float percentX;
    public float percentY;
    public boolean reversed;
    public String tagText = "";
    public boolean draggable;
    public OnDeleteAreaListener deleteAreaListener;
    private float downX, downY;
    private boolean moved;

    public RandomDragTagView(Context context) {
        this(context, null);
    }

    public RandomDragTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(12);
        // Gives 6 dp padding top and bottom and 12 dp at the sides; the corners use 18 dp.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(pad * 3);
        setBackground(bg);
    }

    public void setTagData(String text, float percentX, float percentY, boolean reversed) {
        this.tagText = text == null ? "" : text;
        this.percentX = percentX;
        this.percentY = percentY;
        this.reversed = reversed;
        setText((reversed ? "▲ " : "▼ ") + tagText);
    }

    public boolean isReversed() {
        return reversed;
    }

    public String getTagText() {
        return tagText;
    }

    public float getPercentTransX() {
        return percentX;
    }

    public float getPercentTransY() {
        return percentY;
    }

    /** Moves the view to its stored fractions of the parent size. */
    public void applyPosition() {
        View parent = (View) getParent();
        if (parent == null) return;
        // Fractions are of the free space, so 0 and 1 keep the tag inside the parent. A 1000 px
        // parent with a 200 px tag at percentX 0.5 gives 400 px. A tag larger than its parent gets
        // 0.
        setTranslationX(percentX * Math.max(0, parent.getWidth() - getWidth()));
        setTranslationY(percentY * Math.max(0, parent.getHeight() - getHeight()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) return super.onTouchEvent(event);
        ViewGroup parent = (ViewGroup) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own translation changes
                // during the drag and would shift view-relative coordinates.
                downX = event.getRawX();
                downY = event.getRawY();
                moved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                // Movement counts only past 8 px of summed horizontal and vertical distance, so
                // jitter during a tap does not start a drag.
                if (!moved && Math.abs(dx) + Math.abs(dy) > 8) {
                    moved = true;
                    if (deleteAreaListener != null) deleteAreaListener.showDeleteArea();
                }
                if (moved && parent != null) {
                    // The reference point moves with each step, so dx and dy are increments. w and
                    // h are at least 1 to avoid dividing by zero. For example, with w 800 and dx
                    // 40, percentX grows by 0.05, clamped to 0..1.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    float w = Math.max(1, parent.getWidth() - getWidth()), h = Math.max(1, parent.getHeight() - getHeight());
                    percentX = Math.min(1f, Math.max(0f, percentX + dx / w));
                    percentY = Math.min(1f, Math.max(0f, percentY + dy / h));
                    applyPosition();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moved) {
                    if (deleteAreaListener != null) deleteAreaListener.hideDeleteArea();
                    // Dropped on the bottom edge (the delete area): the tag is removed.
                    if (parent != null && percentY >= 0.98f) parent.removeView(this);
                } else {
                    // A tap keeps the text and the position and only toggles the arrow.
                    setTagData(tagText, percentX, percentY, !reversed);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnDeleteAreaListener {
        void showDeleteArea();

        void hideDeleteArea();
    }
}
