/*
 * Holds the items of the full-screen video pager and binds their shared behaviour. setData
 * replaces the list and addMoreData appends to it; both go through addAll, which keeps only video
 * source models, and both then call onItemsAdded with the count kept. onBindViewHolder tags each
 * item view with its position and routes taps to onItemClick. Subclasses supply the holders, and
 * each holder exposes its player container, cover and pause icon.
 */
package com.norrezo.shortvideo.video.videolist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norrezo.shortvideo.video.BaseVideoSourceModel;

import java.util.ArrayList;
import java.util.List;

import core.app.main.player.model.VideoItem;

/**
 * Adapter of the full-screen video pager. Each item view is tagged with its adapter position (the
 * fragments read the tag to find the current page's views), and each holder offers the container
 * the list player renders into, the cover shown until the first frame, and the paused icon.
 */
public abstract class BaseVideoListAdapter<VH extends BaseVideoListAdapter.BaseHolder, T extends BaseVideoSourceModel>
        extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final Context context;
    /**
     * Backing list for every position-based call. It is only changed through setData and
     * addMoreData, so the adapter notifications stay in step with it.
     */
    public final List<T> dataList = new ArrayList<>();
    public OnItemClickListener onItemClickListener;

    public BaseVideoListAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public T getItem(int position) {
        // Returns null for any out-of-range position, including -1, instead of throwing.
        // getItemViewType indexes the list directly and has no such guard.
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Replaces the items; elements that are not video source models are skipped. */
    public void setData(List<? extends VideoItem> items) {
        // The list is cleared before addAll, so a null or empty argument leaves the adapter empty
        // and onItemsAdded(0) is still called.
        dataList.clear();
        int added = addAll(items);
        notifyDataSetChanged();
        onItemsAdded(added);
    }

    /** Appends a page of items. */
    public void addMoreData(List<? extends VideoItem> items) {
        // The old size is captured before adding, so the inserted range starts there. For example,
        // 10 items plus a page of 5, one of them not a video source model, gives
        // notifyItemRangeInserted(10, 4).
        int start = dataList.size();
        int added = addAll(items);
        // A page with nothing usable sends no insert notification, but onItemsAdded(0) still runs.
        if (added > 0) {
            notifyItemRangeInserted(start, added);
        }
        onItemsAdded(added);
    }

    @SuppressWarnings("unchecked")
    private int addAll(List<? extends VideoItem> items) {
        int added = 0;
        if (items != null) {
            for (VideoItem item : items) {
                // Only the BaseVideoSourceModel type is checked. The element is then stored as T
                // through an unchecked cast, and null entries fail instanceof and are skipped.
                if (item instanceof BaseVideoSourceModel) {
                    dataList.add((T) item);
                    added++;
                }
            }
        }
        return added;
    }

    /** Told how many items a setData or addMoreData call added. */
    public void onItemsAdded(int count) {
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the model's own itemType, so onCreateViewHolder in a subclass must
        // handle every itemType it can receive.
        return dataList.get(position).itemType;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The tag is the position at bind time, so the fragments can look a page up by position.
        // Subclasses that override this method must call super to keep the tag and the click
        // handler.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because inserts after binding can make the bound
            // position stale. NO_POSITION means the holder is being removed, so the tap is
            // dropped.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                onItemClick(pos);
            }
        });
    }

    /** A tap on the item outside its buttons. */
    public void onItemClick(int position) {
        // The listener is optional; with none set, taps do nothing unless a subclass overrides
        // this method.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(position);
        }
    }

    public abstract static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }

        /** The item's root view. */
        public View getContainerView() {
            return itemView;
        }

        /** The item's root view (same as getContainerView). */
        public View getContentView() {
            return itemView;
        }

        /** Where the list player's render view goes while this item plays. */
        public abstract ViewGroup getPlayerView();

        public abstract ImageView getCoverView();

        /** Shown while the user has paused this item. */
        public abstract View getPlayIconView();
    }
}
