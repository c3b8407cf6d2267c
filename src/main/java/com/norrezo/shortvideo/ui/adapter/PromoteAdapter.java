/*
 * Shows each promotion record as one text line: its row position, the user's phone number, the
 * registration time, and whether the task is completed.
 */
package com.norrezo.shortvideo.ui.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.PromoteEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PromoteAdapter extends MeiBaseAdapter<PromoteEntity> implements LoadMoreModule {

    public PromoteAdapter() {
        super(R.layout.item_promote);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable PromoteEntity entity) {
        // The status reads 已完成 (completed) only when taskAdType equals that exact constant, and
        // 未完成 otherwise. taskAdType must be non-null. The number comes from getAdapterPosition, so
        // the first row shows 0.
        holder.setText(R.id.tv_info, "序号：\n"+holder.getAdapterPosition()+" 号码："+entity.userMobile+"  注册时间："+entity.createTime+"  完成状态："+(entity.taskAdType.equals("APP_CALL_BACK_LOCAL_NOT_EXIT") ? "已完成":"未完成"));

    }
}
