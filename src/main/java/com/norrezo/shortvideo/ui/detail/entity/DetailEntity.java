/*
 * Carries the content of one article or video detail: author, text, pictures, positioned tags,
 * labels and like data. It is shown as one row of a multi-type list whose type comes from the
 * mutable itemType field.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DetailEntity implements MultiItemEntity, Serializable {

    public static class PicEntity implements Serializable {
        public String picUrl = "";
        public int shortNum;
    }

    public static class Tag implements Serializable {
        public String direction = "UP";
        public String text = "";
        public int kind;
        public float positionX;
        public float positionY;
    }

    public static class Label implements Serializable {
        public String text;
    }

    public List<Tag> tags;

    public List<Label> labels;

    public int likeCount;
    public int replayCount;

    /**
     * likeUserHeadUrl and picUrls start as empty lists, while tags and labels stay null until
     * assigned.
     */
    public List<String> likeUserHeadUrl = new ArrayList<>();
    public boolean isLike;
    public String videoId;

    /**
     * Calling equals on the literal keeps this null-safe, since articleType has no default and a
     * null value just gives false.
     */
    public boolean isVideoType() {
        return "VIDEO".equals(articleType);
    }

    public String articleType;

    public String headerUrl;
    public String nickName;
    public String coverPic;
    public String content;
    public String title;
    public boolean isFollow;
    public String articleId;
    public String authorId;
    public String longitude;
    public String latitude;
    public String source;
    public String location;
    public String editorAccount;
    public List<PicEntity> picUrls = new ArrayList<>();
    public String createTime;

    public boolean isLoadedBanner = false;
    public int itemType;

    public DetailEntity() {
        // The constructor sets view type 0, the same value an unset int field would hold.
        itemType = 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
