/*
 * Renders ranked search terms, numbering them from 1 whether or not a header sits above the list,
 * and passes taps on a term's text to the listener.
 */
package com.norrezo.shortvideo.ui.search;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SearchAdapter extends MeiBaseAdapter<String> {
    public OnItemClickListener clickListener;

    public SearchAdapter(OnItemClickListener listener) {
        super(R.layout.item_search, new ArrayList<>());
        clickListener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @Nullable String s) {
        // Assumes at most one header. With a header, data starts at adapter position 1, so
        // position 1 gets the divider and the ranking equals the position. Without one, position 0
        // shows the divider and the ranking is the position plus one.
        boolean hasHeader = getHeaderLayoutCount() == 1;
        if (hasHeader) {
            baseViewHolder.getView(R.id.div_hot_search).setVisibility(baseViewHolder.getAdapterPosition() == 1 ? View.VISIBLE : View.GONE);
        } else {
            baseViewHolder.getView(R.id.div_hot_search).setVisibility(baseViewHolder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
        }

        int ranking = hasHeader ? baseViewHolder.getAdapterPosition() : baseViewHolder.getAdapterPosition() + 1;
        // Ranks 1 to 3 take the first color, and every rank from 4 onward takes the second.
        baseViewHolder.setText(R.id.tv_content, s)
                .setText(R.id.tv_ranking, ranking + "")
                .setTextColor(R.id.tv_ranking, Color.parseColor(ranking > 3 ? "#d2d2d2" : "#FF873F"));
        baseViewHolder.getView(R.id.tv_content)
                .setOnClickListener(v -> clickListener.onItemClick(v, s));
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String content);
    }
}
