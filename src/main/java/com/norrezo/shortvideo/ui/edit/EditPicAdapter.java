/*
 * Pager adapter that shows each LocalMedia's originBitmap in a PercentImageView.
 */
package com.norrezo.shortvideo.ui.edit;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.PercentImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class EditPicAdapter extends MeiBaseAdapter<LocalMedia> {
    /**
     * Aspect mode shared by all pages, which matches the tab index from the edit screen.
     */
    public int selectedIndex;

    public EditPicAdapter() {
        super(R.layout.item_edit_pic);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Redraws every page, because the mode applies to all items and not to one.
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(@Nullable List<LocalMedia> data) {
        super.setNewData(data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @org.jetbrains.annotations.Nullable LocalMedia item) {
        PercentImageView imageView = baseViewHolder.getView(R.id.img);
        imageView.setPercentMode(selectedIndex);
        // Without a bitmap, the view keeps whatever image it already had.
        if (item.originBitmap != null) {
            imageView.setImageBitmap(item.originBitmap);
        }
    }
}
