/*
 * Banner adapter for pages that show drawable resource ids; each page uses viewpager_resource_view
 * and gets an ImageResourceViewHolder with the corner radius given at construction.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.view.View;

import com.norrezo.shortvideo.R;
import com.zhpan.bannerview.BaseBannerAdapter;

public class ImageResourceAdapter extends BaseBannerAdapter<Integer, ImageResourceViewHolder> {

    // 圆角尺寸
    public int cornerRadius;

    /**
     * 设置banner使用
     *
     * @param cornerRadius 圆角尺寸
     */
    public ImageResourceAdapter(int cornerRadius) {
        // Passed to each holder when it is created, so changing it later affects only holders
        // created afterwards.
        this.cornerRadius = cornerRadius;
    }

    @Override
    public void onBind(ImageResourceViewHolder holder, Integer data, int position, int pageSize) {
        holder.bindData(data, position, pageSize);
    }

    @Override
    public ImageResourceViewHolder createViewHolder(View view, int viewType) {
        // The radius goes into the holder's constructor, which sets the rounding once per view.
        return new ImageResourceViewHolder(view, cornerRadius);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.viewpager_resource_view;
    }
}
