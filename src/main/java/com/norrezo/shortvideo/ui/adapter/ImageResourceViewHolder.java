/*
 * Holds one banner page: the corner rounding is applied once when the holder is created, and each
 * bind shows the bound Integer as a drawable resource.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.norrezo.shortvideo.R;

import com.norrezo.shortvideo.widget.CornerImageView;
import com.zhpan.bannerview.BaseViewHolder;

public class ImageResourceViewHolder extends BaseViewHolder<Integer> {
    public ImageResourceViewHolder(@NonNull View view, int roundCorner) {
        super(view);
        CornerImageView cornerImageView = findView(R.id.banner_image);
        // Set here rather than in bindData, because rounding belongs to the view and stays the
        // same across binds.
        cornerImageView.setRoundCorner(roundCorner);
    }

    @Override
    public void bindData(Integer data, int position, int pageSize) {
        // The bound value is used as a drawable resource id on banner_image.
        setImageResource(R.id.banner_image, data);
    }
}
