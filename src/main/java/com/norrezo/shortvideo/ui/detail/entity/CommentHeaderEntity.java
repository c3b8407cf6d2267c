/*
 * Comment header row for a multi-type list, holding a total count and always reporting view type
 * 1.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommentHeaderEntity implements MultiItemEntity, Serializable {

    public int total;

    @Override
    public int getItemType() {
        return 1;
    }
}
