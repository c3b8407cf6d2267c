/*
 * Data-free comment footer row in a multi-type list that always reports view type 3.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class CommentFooterEntity implements MultiItemEntity, Serializable {

    @Override
    public int getItemType() {
        return 3;
    }
}
