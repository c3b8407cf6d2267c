/*
 * Single-layout list adapter base that keeps a loaded-page counter. Replacing the list through
 * setNewInstance or setNewData sets page to 1, and each addData call adds one. BaseListFragment
 * reads getPage and asks for page getPage()+1 when the list reaches its end.
 */
package com.dorbero.base.mei.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Collection;
import java.util.List;

public abstract class MeiBaseAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public int page;

    public MeiBaseAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    public String nonNullString(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void addData(@NonNull Collection<? extends T> newData) {
        super.addData(newData);
        page++;
    }

    @Override
    public void setNewInstance(@Nullable List<T> data) {
        super.setNewInstance(data);
        page = 1;
    }

    @Override
    public void setNewData(@Nullable List<T> data) {
        super.setNewData(data);
        page = 1;
    }

    /**
     * Counts all items currently held, including those appended from later pages.
     */
    public int getDataCount() {
        return getData().size();
    }

    public int getPage() {
        return page;
    }

    public MeiBaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public MeiBaseAdapter() {
        super(0);
    }
}
