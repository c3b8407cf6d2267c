/*
 * Supplies banner pages for BannerData items. A single altLayout flag picks a vertical or
 * horizontal page layout for all pages, and each BannerViewHolder forwards clicks to the listener
 * set through setClickListener.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.view.View;

import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.BannerData;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

import app.callback.ListItemCallback;
import app.ui.BannerViewHolder;

import java.util.ArrayList;

public class BannerPicAdapter extends BaseBannerAdapter<BannerData, BaseViewHolder<BannerData>> {

    /**
     * Must be set through setClickListener before any banner is clicked, because the click lambda
     * calls it directly.
     */
    public ListItemCallback clickListener;

    public boolean altLayout = false;

    public BannerPicAdapter() {
    }

    public BannerPicAdapter(boolean altLayout) {
        this.altLayout = altLayout;
    }

    @Override
    public BaseViewHolder<BannerData> createViewHolder(View itemView, int viewType) {
        // A click passes the position and the view on, but always with a new empty list in place
        // of the holder's models.
        return new BannerViewHolder(itemView, (position, models, v) -> clickListener.onItemClick(position, new ArrayList<>(), v));
    }

    @Override
    public void onBind(BaseViewHolder<BannerData> holder, BannerData data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    @Override
    public int getLayoutId(int viewType) {
        // true selects the vertical layout, and false, the default from the no-argument
        // constructor, selects the horizontal one.
        return altLayout ? R.layout.layout_banner_vertical : R.layout.layout_banner_horizontal;
    }

    @Override
    public int getViewType(int viewType) {
        return super.getViewType(viewType);
    }

    /**
     * Returns this for chaining, for example new BannerPicAdapter(true).setClickListener(cb).
     */
    public BannerPicAdapter setClickListener(ListItemCallback listener) {
        clickListener = listener;
        return this;
    }

}
