/*
 * Places every item left to right and starts a new row when the next item would pass the right
 * padding. Each row is as tall as its tallest item. All children are laid out on each pass and
 * nothing scrolls.
 */
package com.norrezo.shortvideo.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out left to right and wraps to the next line when a row is full (search history / tags).
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets a wrap_content RecyclerView take its height from this layout pass.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every pass starts from scrap and re-adds all items, so the cost grows with the item
        // count.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child), h = getDecoratedMeasuredHeight(child);
            // Wraps only when the row already holds an item, so an item wider than the row gets a
            // row of its own. For example, with a right edge at 300 and widths 120, 120 and 100,
            // the third item wraps because 240 + 100 > 300.
            if (x + w > width && x > getPaddingLeft()) {
                x = getPaddingLeft();
                // The next row starts below the tallest item of the finished row.
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
