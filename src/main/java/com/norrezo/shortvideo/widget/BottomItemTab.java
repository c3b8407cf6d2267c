/*
 * Draws one bottom-bar tab as centred 16sp text. setSelected switches it between dark bold and
 * grey regular styling.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One tab of the BottomBar: its title, bold and dark when selected, grey otherwise. An empty title is the
 * centre button slot.
 */
public class BottomItemTab extends AppCompatTextView {
    /**
     * Text colour while selected. The normal colour below is set in the constructor and whenever
     * the tab is deselected.
     */
    public static final int COLOR_SELECTED = 0xFF222222;
    public static final int COLOR_NORMAL = 0xFF999999;
    /**
     * Stays -1 until BottomBar.addItem assigns the tab's index.
     */
    public int tabPosition = -1;

    public BottomItemTab(Context context) {
        // The cast picks the AttributeSet constructor; a bare null would be ambiguous with the
        // String one.
        this(context, (AttributeSet) null);
    }

    public BottomItemTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(16);
        setTextColor(COLOR_NORMAL);
    }

    public BottomItemTab(Context context, String title) {
        this(context, (AttributeSet) null);
        setText(title);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        // Fake bold only changes the paint, so the invalidate below is needed to redraw with it.
        getPaint().setFakeBoldText(selected);
        invalidate();
    }
}
