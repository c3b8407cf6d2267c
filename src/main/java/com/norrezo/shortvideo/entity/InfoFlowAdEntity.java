/*
 * A multi-type list row that carries an already-built ad View; getItemType reports itemType, which
 * starts at 108.
 */
package com.norrezo.shortvideo.entity;

import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A feed ad row of the detail list; it holds the ad's rendered view.
 */
public class InfoFlowAdEntity implements MultiItemEntity {
    public int itemType = 108;
    public View adView;

    @Override
    public int getItemType() {
        return itemType;
    }
}
