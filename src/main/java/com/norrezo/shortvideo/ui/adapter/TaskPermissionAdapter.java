/*
 * Lists permission entries, each labeled as a privacy or regular permission and shown with its
 * name and content. convert compares each row with the one before it, so the group label and
 * divider appear only on the first row of each isPrivacy run.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.TaskPermissionEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TaskPermissionAdapter extends MeiBaseAdapter<TaskPermissionEntity> implements LoadMoreModule {
    public TaskPermissionAdapter() {
        super(R.layout.item_task_permission);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, @Nullable TaskPermissionEntity taskPermissionEntity) {
        // True gives 隐私权限 (privacy permission) and false gives 常规权限 (regular permission). Name and
        // content go through nonNullString.
        holder.setText(R.id.tv_privacy, taskPermissionEntity.isPrivacy ? "隐私权限" : "常规权限")
                .setText(R.id.tv_name, nonNullString(taskPermissionEntity.name))
                .setText(R.id.tv_permission_content, nonNullString(taskPermissionEntity.content));


        View lineView = holder.getView(R.id.line);
        View tvPermissionType = holder.getView(R.id.tv_privacy);

        // Assumes rows are grouped by isPrivacy. The header and divider stay visible only on the
        // first row of each group; they are shown first, as a reused row may have hidden them.
        lineView.setVisibility(View.VISIBLE);
        tvPermissionType.setVisibility(View.VISIBLE);
        int currentItemPosition = holder.getAdapterPosition();
        // Row 0 always keeps its header. For example, isPrivacy values true, true, false show
        // headers on rows 0 and 2 only.
        if (currentItemPosition>0){
            if (getData().get(currentItemPosition-1).isPrivacy == taskPermissionEntity.isPrivacy){
                lineView.setVisibility(View.GONE);
                tvPermissionType.setVisibility(View.GONE);
            }else{
                lineView.setVisibility(View.VISIBLE);
                tvPermissionType.setVisibility(View.VISIBLE);
            }
        }
    }




}
