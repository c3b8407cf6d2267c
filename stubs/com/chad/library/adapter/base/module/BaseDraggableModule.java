// Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.github.CymChad, not served): BaseDraggableModule, long-press drag to reorder items.
package com.chad.library.adapter.base.module;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.dragswipe.DragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.Collections;
import java.util.List;

public class BaseDraggableModule {
    private final BaseQuickAdapter<?, ?> adapter;
    private final DragAndSwipeCallback callback = new DragAndSwipeCallback(this);
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
    private boolean dragEnabled;
    private OnItemDragListener listener;

    public BaseDraggableModule(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setOnItemDragListener(OnItemDragListener listener) {
        this.listener = listener;
    }

    public DragAndSwipeCallback getItemTouchHelperCallback() {
        return callback;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    private int dataPosition(RecyclerView.ViewHolder holder) {
        return holder.getAdapterPosition() - adapter.getHeaderLayoutCount();
    }

    public boolean isFixed(RecyclerView.ViewHolder holder) {
        int type = holder.getItemViewType();
        return type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.LOAD_MORE_VIEW;
    }

    public void onItemDragStart(RecyclerView.ViewHolder holder) {
        if (listener != null) listener.onItemDragStart(holder, dataPosition(holder));
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = dataPosition(source);
        int to = dataPosition(target);
        List<?> data = adapter.getData();
        // Out-of-range positions return here before the listener is called. In
        // BaseRecyclerViewAdapterHelper's module, such positions skip only the swap and
        // notifyItemMoved, and onItemDragMoving is still reported.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) return;
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(data, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(data, i, i - 1);
        }
        adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
        if (listener != null) listener.onItemDragMoving(source, from, target, to);
    }

    public void onItemDragEnd(RecyclerView.ViewHolder holder) {
        if (listener != null) listener.onItemDragEnd(holder, dataPosition(holder));
    }
}
