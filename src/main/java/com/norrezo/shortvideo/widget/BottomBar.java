/*
 * Lays tabs out in a horizontal row with equal widths and routes taps. A tap on the middle tab of
 * exactly five goes to onCenterTabClicked and changes nothing. A tap on the current tab reports a
 * reselect. Any other tap goes through setCurrentItem, which moves the selection and then reports
 * the unselect followed by the select.
 */
package com.norrezo.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar. A tap on another tab selects it and reports (previous, current); a tap on the selected
 * tab reports a reselect; with five tabs the middle one is a button and reports onCenterTabClicked only.
 */
public class BottomBar extends LinearLayout {
    public final List<BottomItemTab> tabs = new ArrayList<>();
    public int currentPosition = 0;
    public OnTabSelectedListener listener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(BottomItemTab tab) {
        // Positions follow the order tabs are added, starting at 0. The click lambda reads
        // tabPosition, which is fixed here.
        tab.tabPosition = tabs.size();
        tab.setOnClickListener(v -> onTabClick(tab.tabPosition));
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // currentPosition starts at 0, so the first tab added shows as selected without any
        // callback.
        tab.setSelected(tab.tabPosition == currentPosition);
        return this;
    }

    private boolean isCenter(int position) {
        // The centre rule needs exactly five tabs; with any other count every tab selects
        // normally.
        return tabs.size() == 5 && position == 2;
    }

    private void onTabClick(int position) {
        if (isCenter(position)) {
            if (listener != null) listener.onCenterTabClicked(position);
            return;
        }
        if (position == currentPosition) {
            if (listener != null) listener.onTabReselected(position);
            return;
        }
        setCurrentItem(position);
    }

    public void setCurrentItem(int position) {
        // Out-of-range and same-position calls do nothing, so calling this never reports a
        // reselect.
        if (position < 0 || position >= tabs.size() || position == currentPosition) return;
        int pre = currentPosition;
        tabs.get(pre).setSelected(false);
        tabs.get(position).setSelected(true);
        currentPosition = position;
        if (listener != null) {
            // Callbacks run only after the state has changed. For example, moving from 0 to 3
            // calls onTabUnselected(0) and then onTabSelected(3, 0).
            listener.onTabUnselected(pre);
            listener.onTabSelected(position, pre);
        }
    }

    public int getCurrentItemPosition() {
        return currentPosition;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTabSelectedListener {
        /** The newly selected tab first, then the one it replaces (MainActivity shows the first and hides the second). */
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onCenterTabClicked(int position);

        void onTabReselected(int position);
    }
}
