/*
 * Renders each string into an item_search_flow row and passes a tap on its text, together with
 * that string, to the listener given at construction.
 */
package com.norrezo.shortvideo.ui.search;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;

import java.util.ArrayList;

public class FlowAdapter extends MeiBaseAdapter<String> {
    public OnItemClickListener clickListener;

    public FlowAdapter(OnItemClickListener listener) {
        super(R.layout.item_search_flow, new ArrayList<>());
        clickListener = listener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, String s) {
        baseViewHolder.setText(R.id.tv_content, s);
        // The listener is set again on every bind, so a recycled view reports the string it
        // currently shows.
        baseViewHolder.getView(R.id.tv_content).setOnClickListener(view -> clickListener.onItemClick(view, s));
    }


    public interface OnItemClickListener {
        void onItemClick(View v, String content);
    }
}
