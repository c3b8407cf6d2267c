/*
 * Binds each draft to a grid cell: a rounded thumbnail from its first media item, its formatted
 * creation time, and clicks on the delete icon and thumbnail, which are passed on to an
 * OnItemActionListener.
 */
package com.norrezo.shortvideo.ui.draft;

import android.widget.ImageView;

import com.norrezo.shortvideo.R;
import app.alipay.ApiErrorHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.ui.publish.PublishEntity;
import util.BitmapSaver;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DraftAdapter extends MeiBaseAdapter<DraftBean> {
    /**
     * May be null; each click handler checks it first.
     */
    public OnItemActionListener listener;

    public interface OnItemActionListener {
        void onDeleteClick(DraftBean data, int position);
        void onItemClick(DraftBean data);
    }

    public DraftAdapter(OnItemActionListener listener) {
        super(R.layout.item_draft, new ArrayList<>());
        this.listener = listener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable DraftBean item) {
        ImageView iv = helper.getView(R.id.ivHeader);
        List<PublishEntity> publishEntities = item.publishEntities;
        if(publishEntities != null && publishEntities.size() > 0){
            // Center-crops first, then rounds the corners by 8dp converted to pixels, so the
            // rounding applies to the cropped image.
            Glide.with(iv.getContext())
                    .load(item.publishEntities.get(0).path)
                    .transform(new CenterCrop(), new RoundedCorners(BitmapSaver.dpToPx(8.0F)))
                    .into(iv);
        }else{
            // Cells are recycled, so a draft without media must reset the image here or it would
            // keep the previous draft's thumbnail.
            iv.setImageResource(R.mipmap.ic_image_placeholder);
        }
        helper.setText(R.id.tv_time, ApiErrorHandler.formatTime(item.createTime));
        helper.getView(R.id.iv_delete).setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when the click happens, not at bind time, so it stays
                // correct after earlier rows are removed.
                listener.onDeleteClick(item, helper.getAdapterPosition());
            }
        });
        iv.setOnClickListener(v->{
            if (listener != null) {
                listener.onItemClick(item);
            }
        });
    }
}
