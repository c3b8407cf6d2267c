/*
 * Multi-type list adapter that counts loaded pages. setNewData resets page to 1 and each addData
 * call adds one, so after a first page and two appended pages, page reads 3. convert binds
 * nothing, so item views stay unbound unless a subclass overrides it.
 */
package com.dorbero.base.mei.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public class BaseMultiAdapter<T extends MultiItemEntity> extends BaseMultiItemQuickAdapter<T, BaseViewHolder> {
    /**
     * Loaded-page counter. It reads 0 until the first setNewData call.
     */
    public int page;

    public BaseMultiAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void addData(@NonNull Collection<? extends T> newData) {
        super.addData(newData);
        page++;
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
        page = 1;
    }

    public int getDataCount() {
        return getData().size();
    }

    public int getPage() {
        return page;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, T item) {

    }

    public String nonNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

}
