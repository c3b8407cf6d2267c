/*
 * Holds one comment with its author, reply target and like state, and through childReplays nested
 * comments of the same type, so one entry can carry a whole reply subtree.
 */
package com.norrezo.shortvideo.ui.detail.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class CommentItemEntity implements MultiItemEntity, Serializable {
    public String id;
    public String articleId;
    public String doUserName;
    public String doUserId;
    public String createTime;
    public String content;
    public String parentReplayId;
    public String firstLevelId;
    public boolean isFirstLevel;//	bool	是否一级评论
    public int childReplayCount;//	int	子评论数
    public String toUserId;//	string	回复用户id
    public String toUserName;//	string	回复用户昵称

    public int gives;//	int	点赞数
    public boolean give;//	bool	是否点过赞
    public String doUserHeaderUrl;//头像
    public String toUserHeaderUrl;

    public String replyChildIds;
    public int morePage;
    public int position;
    /**
     * View type defaults to 2 but is a mutable field that getItemType returns, so one object can
     * be shown as another row type.
     */
    public int itemType = 2;

    public List<CommentItemEntity> childReplays;

    @Override
    public int getItemType() {
        return itemType;
    }
}
