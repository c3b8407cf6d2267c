/*
 * Feeds a draggable grid of picked images plus an add-image cell, using each PublishEntity's item
 * type to pick a layout and a click behavior. Image cells load their path with Glide and, on tap,
 * report every image path in list order together with the tapped cell's position through
 * ItemClickListener. The add cell only reports onItemClick. getImageEntities and getImagePaths
 * filter the current data down to image items.
 */
package com.norrezo.shortvideo.ui.publish;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;

import app.alipay.GlideOptions;
import com.chad.library.adapter.base.module.DraggableModule;

import java.util.ArrayList;
import java.util.List;

public class PublishAdapter extends BaseMultiAdapter<PublishEntity> implements DraggableModule {

    /**
     * Receives both kinds of tap and is called without a null check, so it must be set.
     */
    public ItemClickListener listener;

    public PublishAdapter(ItemClickListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        // These type numbers must match the itemType values checked in convert(),
        // getImageEntities() and getImagePaths().
        addItemType(1, R.layout.item_img_select);
        addItemType(0, R.layout.item_img_content);
    }

    public interface ItemClickListener {
        void onItemClick();

        void onImageClick(List<String> data, int pos, View view);
    }

    /**
     * Returns a new list, so callers can change it without changing the adapter's data.
     */
    public List<PublishEntity> getImageEntities() {
        List<PublishEntity> list = new ArrayList<>();
        for (PublishEntity e : getData()) {
            if (e.itemType == 0) {
                list.add(e);
            }
        }
        return list;
    }

    public final List<String> getImagePaths() {
        List<String> list = new ArrayList<>();
        for (PublishEntity e : getData()) {
            if (e.itemType == 0) {
                list.add(e.path);
            }
        }
        return list;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, PublishEntity item) {
        super.convert(holder, item);
        // 0: selected image, 1: add-image item
        switch (item.itemType) {
            case 0:
                Glide.with(getContext()).load(item.path)
                        .apply(GlideOptions.rounded(600, 600, 4))
                        .into((ImageView) holder.getView(R.id.cover));
                holder.itemView.setOnClickListener(v -> {
                    // The position is read when the tap happens, so it reflects any drag
                    // reordering since the cell was bound; it counts every item in the adapter,
                    // not just images.
                    listener.onImageClick(getImagePaths(), holder.getAdapterPosition(), holder.getView(R.id.cover));
                });
                break;
            case 1:
                holder.itemView.setOnClickListener(v -> {
                    listener.onItemClick();
                });
                break;
        }
    }
}
