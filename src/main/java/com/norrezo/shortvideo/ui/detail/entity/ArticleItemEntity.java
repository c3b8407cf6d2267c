/*
 * Describes one article or video entry in a multi-type list; getItemType always reports view type
 * 5, and isVideoType tells the two kinds apart by articleType.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ArticleItemEntity implements MultiItemEntity, Serializable {
    public int likeQuantity;
    public int replyQuantity;
    public int shareQuantity;
    public boolean examine;
    public boolean follow;
    public int picQuantity;
    public boolean isFollow;
    public boolean isAdType;
    public String title;
    public String editor;
    public String authorNickName;
    public String authorHeadImg;
    public boolean isLike;
    public String videoId;
    public String videoUrl;
    public int adIndex;
    /**
     * id and articleType start as empty strings, so isVideoType, which calls equals on
     * articleType, returns false rather than throwing on a fresh object.
     */
    public String id = "";
    public String articleType = "";
    public String fromMark;
    public String coverPic;

    public boolean isVideoType() {
        return articleType.equals("VIDEO");
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
