/*
 * A Gson-mapped feed article with nested holders for pictures, tags, themes and replies. It serves
 * as a multi-type list row whose view type is whatever itemType holds. innerPics and likeUserHead
 * start as empty lists, while picTags, themes, replys and topicList stay null when absent.
 */
package com.norrezo.shortvideo.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.norrezo.shortvideo.ui.topic.TopicEntity;

/**
 * An article of the picture home feed (list twin of DetailEntity).
 */
public class HomeEntity implements MultiItemEntity, Serializable {

    public static class PicEntity implements Serializable {
        /**
         * Starts as an empty string, so a missing picUrl reads as "" rather than null.
         */
        public String picUrl = "";
        public int shortNum;
    }

    /** A tag placed on picture picIndex at x/y (fractions), arrow direction "UP" or "DOWN". */
    public static class TagEntity implements Serializable {
        /**
         * picIndex points into innerPics by position, so it has to stay within that list's size.
         */
        public int picIndex;
        public float x;
        public float y;
        public String direction = "UP";
        public String text = "";
    }

    public static class ThemeEntity implements Serializable {
        public String themeId;
        public String name;
    }

    public static class ReplyEntity implements Serializable {
        public String nickName;
        public String content;
    }

    /**
     * getItemType returns this value, so the adapter chooses the row layout from it; it is 0
     * unless set.
     */
    public int itemType;
    public String articleId;
    public String title;
    public String content;
    public String location;
    public String authorId;
    public String authorHeadImg;
    public String authorNickName;
    public String createTime;
    public boolean isLike;
    public int likeQuantity;
    /** Read under the server's names: replyQuantity (as ArticleItemEntity reads it) and picUrls (as DetailEntity). */
    @SerializedName("replyQuantity")
    public int replyCount;
    @SerializedName("picUrls")
    public List<PicEntity> innerPics = new ArrayList<>();
    public List<TagEntity> picTags;
    public List<ThemeEntity> themes;
    public List<String> likeUserHead = new ArrayList<>();
    public List<ReplyEntity> replys;
    public List<TopicEntity> topicList;
    /**
     * A client-side flag that defaults to false; nothing in this class changes it.
     */
    public boolean isLoadedBanner = false;

    @Override
    public int getItemType() {
        return itemType;
    }
}
