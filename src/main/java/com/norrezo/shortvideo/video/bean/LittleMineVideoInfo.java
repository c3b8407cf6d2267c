/*
 * Turns an article entity or an ad View into a VideoListBean for the video list. Article items
 * copy the article's fields into the bean and into a nested UserBean. Ad items carry only the View
 * and an id built from AD_ID_PREFIX, which isAdId later recognises.
 */
package com.norrezo.shortvideo.video.bean;

import android.view.View;

import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.video.BaseVideoSourceModel;

/**
 * Builds the video list items from articles and from ad views (ads get ids "ad_<n>").
 */
public class LittleMineVideoInfo {
    public static final String AD_ID_PREFIX = "ad_";

    /**
     * Adds follow, like and praise fields to the shared source model; fromArticle puts the same
     * like count into praiseCount as into likeCount.
     */
    public static class VideoListBean extends BaseVideoSourceModel {
        public boolean followed;
        public boolean isLike;
        public int praiseCount;
    }

    public static VideoListBean fromArticle(ArticleItemEntity article) {
        VideoListBean bean = new VideoListBean();
        bean.itemType = BaseVideoSourceModel.TYPE_VIDEO;
        bean.articleId = article.id;
        bean.videoId = article.id;
        bean.title = article.title;
        bean.coverUrl = article.coverPic;
        bean.videoUrl = article.videoUrl;
        bean.likeCount = article.likeQuantity;
        bean.praiseCount = article.likeQuantity;
        bean.commentCount = article.replyQuantity;
        bean.isLike = article.isLike;
        bean.followed = article.isFollow;
        BaseVideoSourceModel.UserBean user = new BaseVideoSourceModel.UserBean();
        user.userId = article.editor;
        user.nickName = article.authorNickName;
        user.avatarUrl = article.authorHeadImg;
        user.isFollow = article.isFollow;
        // The article's single follow flag goes to bean.followed, user.isFollow and user.followed
        // alike, so all three agree when the bean is built.
        user.followed = article.isFollow;
        bean.user = user;
        return bean;
    }

    public static VideoListBean fromAdView(View adView, int adId) {
        VideoListBean bean = new VideoListBean();
        bean.itemType = BaseVideoSourceModel.TYPE_AD;
        bean.adType = 2;
        bean.adView = adView;
        // For adId 3 the id is "ad_3"; articleId gets the same string, so isAdId matches whichever
        // of the two ids a caller checks.
        bean.videoId = AD_ID_PREFIX + adId;
        bean.articleId = bean.videoId;
        return bean;
    }

    public static boolean isAdId(String id) {
        // A null id gives false instead of throwing.
        return id != null && id.startsWith(AD_ID_PREFIX);
    }
}
