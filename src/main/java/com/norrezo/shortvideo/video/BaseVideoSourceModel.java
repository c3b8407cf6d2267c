/*
 * Plain data for one page of the full-screen list, read field by field by LittleVideoListAdapter.
 * itemType picks between the ad and video binding, and user may be null for items without an
 * author.
 */
package com.norrezo.shortvideo.video;

import android.view.View;

import core.app.main.player.model.VideoItem;

/**
 * An item of the full-screen video list: a video (itemType 0) or a feed ad (itemType 100,
 * adType 2, with its rendered adView).
 */
public class BaseVideoSourceModel implements VideoItem {
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_AD = 100;

    public int itemType = TYPE_VIDEO;
    public int adType;
    public View adView;
    public String videoId;
    public String articleId;
    public String title;
    public String coverUrl;
    public String videoUrl;
    public int likeCount;
    public int commentCount;
    public UserBean user;

    /** The author of the video. */
    public static class UserBean {
        public String userId;
        public String nickName;
        public String avatarUrl;
        /**
         * The adapter treats the author as followed if either this flag or followed is true.
         */
        public boolean isFollow;
        public boolean followed;
    }
}
