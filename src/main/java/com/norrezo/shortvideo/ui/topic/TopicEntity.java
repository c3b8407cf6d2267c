/*
 * Holds one row of the topic list: itemType, returned by getItemType, picks the adapter layout,
 * and the topic's id, name and use count fill and report ordinary rows.
 */
package com.norrezo.shortvideo.ui.topic;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TopicEntity implements MultiItemEntity, Serializable {

    /**
     * item 类型
     * 0 普通
     * 1 无主题
     */
    public int itemType;


    @Override
    public int getItemType() {
        return itemType;
    }

    public String themeId;
    public String themeName;
    public int useCount;

    public String webUrl = "";
    public boolean isWeb = false;
    public List<String> picsList = new ArrayList<>();

}
