/*
 * Binds a flat list of comment entries to three row layouts chosen by each entry's itemType: 0 for
 * a top-level comment, 1 for a reply and 2 for a row that loads more replies. Comment and reply
 * rows share one binding path and differ only in the reply-to name given to the text formatter.
 * Each tap is forwarded to the CommentActionListener passed to the constructor, which makes the
 * network calls and edits the list; the adapter only reads entries.
 */
package com.norrezo.shortvideo.ui.comment;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;
import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;

import java.util.ArrayList;

import sj.keyboard.emoji.common.QqUtils;

public class CommentListAdapter extends BaseMultiAdapter<CommentItemEntity> implements LoadMoreModule {


    public interface CommentActionListener {
        void openUserProfile(String userId);

        void onLikeClick(String commentId, int position);

        void onLoadMoreReplies(String parentCommentId, int nextPage, int parentPosition);

        void onCommentLongClick(String commentId, String authorId, int position);

        void onReplyClick(String firstCommentId, String commentId, String toUserName, boolean isFirst, int position);
    }

    /**
     * Picks white or black for the name and comment text. It starts true, so a host on a light
     * page calls setNightMode before rows are bound.
     */
    public boolean nightMode = true;

    public CommentActionListener listener;

    public CommentListAdapter(CommentActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        /**添加各条目类型的布局；*/
        addItemType(0, R.layout.item_video_comment);
        // These type ids must match the itemType values the fragment assigns when it flattens a
        // page.
        addItemType(1, R.layout.item_video_reply);
        addItemType(2, R.layout.item_more_replies);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CommentItemEntity item) {
        super.convert(helper, item);
        // Types 0 and 1 fall through to one binding; for type 2 this method sets no views, only a
        // click handler.
        switch (item.itemType) {
            case 0:
            case 1:
                helper.setText(R.id.txt_name, nonNullString(item.doUserName))
                        .setText(R.id.tv_like, ApiErrorHandler.formatCount(item.gives))
                        .setTextColor(R.id.txt_name, nightMode ? Color.WHITE : Color.BLACK)
                        .setTextColor(R.id.tv_comment, nightMode ? Color.WHITE : Color.BLACK);

                TextView tvLike = helper.getView(R.id.tv_like);
                // The liked flag picks the icon at the right of the count: ic_ding when give is
                // true, ic_dong otherwise.
                tvLike.setCompoundDrawablesWithIntrinsicBounds(0, 0, item.give ? R.mipmap.ic_ding : R.mipmap.ic_dong, 0);
                /**使用Glide加载头像；*/
                ImageView imageView = helper.getView(R.id.iv_header);
                Glide.with(helper.itemView.getContext())
                        .load(nonNullString(item.doUserHeaderUrl))
                        .apply(GlideOptions.ofSize(160, 160))
                        .into(imageView);
                // Top-level comments pass an empty reply-to name; replies pass toUserName.
                QqUtils.spannableCommentEmotion(
                        helper.getView(R.id.tv_comment),  /**设置文本*/
                        nonNullString(item.content),      /**评论内容*/
                        ApiErrorHandler.formatTime(item.createTime),   /**创建时间*/
                        item.itemType == 0 ? "" : item.toUserName);  /**被回复的人*/
                imageView.setOnClickListener(v ->
                        /**点击头像的操作；*/
                        listener.openUserProfile(item.doUserId)
                );

                // Positions come from getAdapterPosition at click time, not bind time, so rows
                // inserted above later do not skew the index. The second argument carries the
                // author's user id.
                helper.itemView.setOnClickListener(v ->
                        /**点击item的回复操作；*/
                        listener.onReplyClick(
                                item.firstLevelId, /**一级回复的Id；*/
                                item.doUserId,     /**回复人的Id；*/
                                item.doUserName,   /**回复人的名称；*/
                                item.itemType == 0 /**是不是一级回复；*/,
                                helper.getAdapterPosition()
                        ));

                // Returns false, so the long press is reported as not consumed.
                helper.itemView.setOnLongClickListener(v -> {
                    listener.onCommentLongClick(item.id, item.doUserId, helper.getAdapterPosition());
                    return false;
                });

                // Only id and position are sent; the count and icon change when the listener
                // updates the entry and rebinds the row.
                tvLike.setOnClickListener(v ->
                        /**点赞操作；*/
                        listener.onLikeClick(item.id, helper.getAdapterPosition())
                );
                break;
            case 2:
                // The entry id here is the parent comment's id, and morePage is the next page to
                // request, which the listener advances after each load.
                helper.itemView.setOnClickListener(v ->
                        /**加载更多的操作；*/
                        listener.onLoadMoreReplies(item.id, item.morePage, helper.getAdapterPosition())
                );
                break;
        }
    }
}
