/*
 * Shows each filter name in items as a card with the same thumbnail and keeps a single selection.
 * selectedPosition starts at 0, so the first item is drawn selected. Binding records the selected
 * card's holder, and a click moves the highlight from that holder to the clicked one directly
 * instead of rebinding, then reports the new position to SelectListener.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbero.base.mei.widget.circular.CircularImageView;
import com.norrezo.shortvideo.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The selected index and the holder last drawn as selected. onBindViewHolder and onClick keep
     * the two in step.
     */
    public int selectedPosition = 0;
    public FilterViewHolder selectedHolder;

    public Context context;
    public SelectListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterViewHolder filterItem = (FilterViewHolder) holder;
        String  entity = items.get(position);
        filterItem.thumbnail.setImageResource(R.drawable.effect_surprise);
        // Resets an out-of-range selection after items shrink. For example, selection 5 with 3
        // items becomes 0, and the first card is drawn selected.
        if (selectedPosition >= items.size()) {
            selectedPosition = 0;
        }
        if (selectedPosition == position) {
            // 设置选中状态
            filterItem.checkMark.setVisibility(View.GONE);
            filterItem.title.setSelected(true);
            filterItem.selectedIndicator.setSelected(true);
            // Remembered so that onClick can clear this card's highlight without a rebind.
            selectedHolder = filterItem;
        } else {
            filterItem.checkMark.setVisibility(View.GONE);
            filterItem.title.setSelected(false);
            filterItem.selectedIndicator.setSelected(false);
        }
        filterItem.title.setText(entity);
        // The holder is stored as the tag so the single shared onClick can find the card that was
        // tapped.
        filterItem.itemView.setTag(holder);
        filterItem.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Without a listener a click does nothing, not even a change of highlight.
        if(listener==null) return;
        FilterViewHolder filterItem = (FilterViewHolder) view.getTag();
        // This is the position at click time. It can be RecyclerView.NO_POSITION (-1) while a
        // layout is pending; such a click is ignored.
        int position = filterItem.getAdapterPosition();
        // A click on the already selected item is ignored as well.
        if (position != RecyclerView.NO_POSITION && selectedPosition != position) {
            // Clears the previous card's highlight by hand before marking the new one.
            if (selectedHolder != null && selectedHolder.thumbnail != null) {
                selectedHolder.checkMark.setVisibility(View.GONE);
                selectedHolder.title.setSelected(false);
                selectedHolder.selectedIndicator.setSelected(false);

            }
            filterItem.checkMark.setVisibility(View.GONE);
            filterItem.title.setSelected(true);
            filterItem.selectedIndicator.setSelected(true);
            selectedPosition = position;
            selectedHolder = filterItem;
            // Always reports type 1 with the adapter position; the boolean result is not used.
            listener.onSelect(1, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the Context given to the constructor, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_filter_card, parent, false);
        FilterViewHolder filterItem = new FilterViewHolder(view);
        filterItem.frame = view.findViewById(R.id.frame);
        return filterItem;
    }

    /**
     * Callers fill this list directly and must notify the adapter themselves after changing it.
     */
    public List<String> items = new ArrayList<>();

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public interface SelectListener {

        /**
         * From this adapter, type is always 1 and id is the clicked position.
         */
        boolean onSelect(int type, int id);
    }

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }


    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public CircularImageView thumbnail;
        public TextView title;
        public ImageView checkMark;
        public View selectedIndicator;
    public FrameLayout frame;

    /**
     * Finds the card's views in item_filter_card. frame is assigned afterwards by
     * onCreateViewHolder.
     */
    public FilterViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.thumbnail);
        title = itemView.findViewById(R.id.title);
        checkMark = itemView.findViewById(R.id.checkmark);
        selectedIndicator = itemView.findViewById(R.id.selected_indicator);

        }
    }

}
