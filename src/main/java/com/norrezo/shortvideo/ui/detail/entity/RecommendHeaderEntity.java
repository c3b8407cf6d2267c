/*
 * Data-free recommendation header row in a multi-type list that always reports view type 4.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class RecommendHeaderEntity implements MultiItemEntity, Serializable {

    @Override
    public int getItemType() {
        return 4;
    }
}
