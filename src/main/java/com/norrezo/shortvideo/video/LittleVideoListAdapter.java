/*
 * The constructor used decides the whole adapter. It fills either itemListener or
 * itemActionListener, and that choice selects the inflated layout and the holder's id set in
 * onCreateViewHolder. A full bind first resets every page view, because a recycled holder may last
 * have shown an ad. It then either moves the ad's view into feedAd or fills the cover, author,
 * counts and button listeners. Each button forwards to whichever listener is set, and a bind
 * carrying a payload refreshes only the follow button. onItemsAdded passes non-zero added counts
 * to the optional ListItemCountCallback.
 */
package com.norrezo.shortvideo.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.video.bean.LittleMineVideoInfo;
import com.norrezo.shortvideo.video.player.IconFontTextView;
import com.norrezo.shortvideo.video.videolist.BaseVideoListAdapter;

import java.util.List;

import app.video.util.CountFormatter;

/**
 * Pages of the full-screen video list: cover, author with follow button, like / comment / share
 * column, title and a progress bar; ad items show their ad view instead. Built with an
 * ItemListener it uses the layout of the recommended/follow list (video_item_little), with an
 * ItemActionListener the layout of the list opened from a feed (video_item_dandan), whose ids the
 * respective fragments look up.
 */
public class LittleVideoListAdapter extends BaseVideoListAdapter<LittleVideoListAdapter.VideoHolder, BaseVideoSourceModel> {

    /** Buttons of the recommended/follow list. */
    public interface ItemListener {
        /**
         * Fired by the video_tv_refresh button when the layout has one; it is never reached
         * through ItemActionListener.
         */
        void onRefreshClick();

        void onAuthorClick(String userId);

        void onShareClick(String articleId);

        void onCommentClick(String articleId, String authorId, int count);

        /** isLiked is the state before the click. */
        void onLikeClick(String id, boolean isLiked, int position);

        /**
         * position is the holder's adapter position at tap time.
         */
        void onFollowClick(String userId, int position);
    }

    /** Buttons of the list opened from a feed. */
    public interface ItemActionListener {
        /**
         * Fired on each item tap, before the base adapter's own handling.
         */
        void onVideoClick();

        void onAvatarClick(String userId);

        void onShareClick(String articleId);

        void onCommentClick(String articleId, String userId, int count);

        /** isLiked is the state before the click. */
        void onPraiseClick(String articleId, boolean isLiked, int position);

        void onFollowClick(String userId, int position);
    }

    public interface ListItemCountCallback {
        /** count: how many items were just added. */
        void addingItem(int count);
    }

    /**
     * The constructors set only one of these two. The itemListener-first checks below therefore
     * never have to choose between them.
     */
    public ItemListener itemListener;
    public ItemActionListener itemActionListener;
    public ListItemCountCallback listItemCountCallback;

    public LittleVideoListAdapter(Context context, ItemListener listener) {
        super(context);
        itemListener = listener;
    }

    public LittleVideoListAdapter(Context context, ItemActionListener listener) {
        super(context);
        itemActionListener = listener;
    }

    public void setListItemCountCallback(ListItemCountCallback callback) {
        listItemCountCallback = callback;
    }

    @Override
    public void onItemsAdded(int count) {
        // Zero counts are dropped: adding 5 items calls addingItem(5), while adding none calls
        // nothing.
        if (listItemCountCallback != null && count > 0) {
            listItemCountCallback.addingItem(count);
        }
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used. The listener kind alone picks the layout, so every holder of one
        // adapter has the same style.
        boolean action = itemActionListener != null;
        View view = LayoutInflater.from(parent.getContext())
                .inflate(action ? R.layout.video_item_dandan : R.layout.video_item_little, parent, false);
        return new VideoHolder(view, action);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position, @NonNull List<Object> payloads) {
        // Any non-empty payload takes this path, whatever its contents. A bind without payloads
        // does the full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        // a payload asks for the follow state only
        holder.itemView.setTag(position);
        bindFollow(holder, getItem(position));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        BaseVideoSourceModel item = getItem(position);
        boolean isAd = item.itemType == BaseVideoSourceModel.TYPE_AD;
        // A recycled holder may carry the state of an ad or of another video. The play icon,
        // progress, both ad containers and all visibilities are therefore reset before either
        // branch.
        holder.playIcon.setVisibility(View.GONE);
        holder.progressBar.setProgress(0);
        holder.overlayAd.removeAllViews();
        holder.overlayAd.setVisibility(View.GONE);
        holder.actions.setVisibility(isAd ? View.GONE : View.VISIBLE);
        holder.info.setVisibility(isAd ? View.GONE : View.VISIBLE);
        holder.progressBar.setVisibility(isAd ? View.GONE : View.VISIBLE);
        holder.feedAd.setVisibility(isAd ? View.VISIBLE : View.GONE);
        holder.feedAd.removeAllViews();
        if (holder.refresh != null) {
            holder.refresh.setVisibility(isAd ? View.GONE : View.VISIBLE);
            // The listener routes only to itemListener, so in feed-list style this button does
            // nothing.
            holder.refresh.setOnClickListener(v -> {
                if (itemListener != null) {
                    itemListener.onRefreshClick();
                }
            });
        }
        if (isAd) {
            holder.cover.setVisibility(View.GONE);
            View adView = item.adView;
            if (adView != null) {
                // A View can have only one parent, so the ad's view is detached from the holder
                // that showed it last; otherwise addView would throw.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.feedAd.addView(adView);
            }
            return;
        }

        holder.cover.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.coverUrl)) {
            Glide.with(holder.cover).load(item.coverUrl).centerCrop().into(holder.cover);
        } else {
            holder.cover.setImageDrawable(null);
        }
        BaseVideoSourceModel.UserBean user = item.user;
        // Example: a nickName of abc shows @abc, while no user or no name shows an empty line.
        holder.nickname.setText(user != null && !TextUtils.isEmpty(user.nickName) ? "@" + user.nickName : "");
        if (user != null && !TextUtils.isEmpty(user.avatarUrl)) {
            Glide.with(holder.avatar).load(user.avatarUrl).circleCrop().placeholder(R.drawable.ic_default_avatar).into(holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.ic_default_avatar);
        }
        holder.title.setText(item.title == null ? "" : item.title);
        holder.commentCount.setText(CountFormatter.format(item.commentCount));
        bindLike(holder, item);
        bindFollow(holder, item);

        holder.avatar.setOnClickListener(v -> {
            // user is captured at bind time; when there is no user, the listener receives a null
            // id.
            String userId = user == null ? null : user.userId;
            if (itemListener != null) {
                itemListener.onAuthorClick(userId);
            } else if (itemActionListener != null) {
                itemActionListener.onAvatarClick(userId);
            }
        });
        holder.follow.setOnClickListener(v -> {
            // Read at tap time because the bound position may have shifted. It is
            // RecyclerView.NO_POSITION (-1) while the item is being removed.
            int pos = holder.getAdapterPosition();
            String userId = user == null ? null : user.userId;
            if (itemListener != null) {
                itemListener.onFollowClick(userId, pos);
            } else if (itemActionListener != null) {
                itemActionListener.onFollowClick(userId, pos);
            }
        });
        View.OnClickListener like = v -> {
            int pos = holder.getAdapterPosition();
            // Read at tap time, so it reflects the flip made after the previous tap. For items
            // that are not a VideoListBean it is always false.
            boolean liked = isLiked(item);
            if (itemListener != null) {
                itemListener.onLikeClick(item.articleId, liked, pos);
            } else if (itemActionListener != null) {
                itemActionListener.onPraiseClick(item.articleId, liked, pos);
            }
            // the fragments update count and colour from the state sent; the next click sends the new one
            if (item instanceof LittleMineVideoInfo.VideoListBean) {
                ((LittleMineVideoInfo.VideoListBean) item).isLike = !liked;
            }
        };
        holder.likeIcon.setOnClickListener(like);
        holder.likeCount.setOnClickListener(like);
        View.OnClickListener comment = v -> {
            String userId = user == null ? null : user.userId;
            if (itemListener != null) {
                // The count sent is the one on the item, which this adapter never changes.
                itemListener.onCommentClick(item.articleId, userId, item.commentCount);
            } else if (itemActionListener != null) {
                itemActionListener.onCommentClick(item.articleId, userId, item.commentCount);
            }
        };
        holder.commentIcon.setOnClickListener(comment);
        holder.commentCount.setOnClickListener(comment);
        holder.shareIcon.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onShareClick(item.articleId);
            } else if (itemActionListener != null) {
                itemActionListener.onShareClick(item.articleId);
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // Called before super.onItemClick. The recommended/follow listener has no counterpart to
        // onVideoClick.
        if (itemActionListener != null) {
            itemActionListener.onVideoClick();
        }
        super.onItemClick(position);
    }

    /**
     * Only VideoListBean carries a like flag; every other model counts as not liked.
     */
    private static boolean isLiked(BaseVideoSourceModel item) {
        return item instanceof LittleMineVideoInfo.VideoListBean && ((LittleMineVideoInfo.VideoListBean) item).isLike;
    }

    /**
     * In the recommended/follow style, likeCount is shown and a liked item's icon is red, an
     * unliked one white. In feed style, liked is white and unliked is place_hodler_color, and a
     * VideoListBean shows praiseCount instead of likeCount.
     */
    private void bindLike(VideoHolder holder, BaseVideoSourceModel item) {
        boolean liked = isLiked(item);
        if (holder.actionStyle) {
            // the feed list's colours, as DandanVideoListFragment sets them after a click
            int count = item instanceof LittleMineVideoInfo.VideoListBean
                    ? ((LittleMineVideoInfo.VideoListBean) item).praiseCount : item.likeCount;
            holder.likeCount.setText(CountFormatter.format(count));
            holder.likeIcon.setTextColor(ContextCompat.getColor(context, liked ? R.color.white : R.color.place_hodler_color));
        } else {
            holder.likeCount.setText(CountFormatter.format(item.likeCount));
            holder.likeIcon.setTextColor(ContextCompat.getColor(context, liked ? R.color.red : R.color.white));
        }
    }

    private void bindFollow(VideoHolder holder, BaseVideoSourceModel item) {
        // There is nothing to follow for a null item, an ad or an item without a user, so the
        // button is hidden.
        if (item == null || item.itemType == BaseVideoSourceModel.TYPE_AD || item.user == null) {
            holder.follow.setVisibility(View.GONE);
            return;
        }
        // A VideoListBean uses its own followed flag and ignores the user's. Other items count as
        // followed if either user flag is set.
        boolean followed = item instanceof LittleMineVideoInfo.VideoListBean
                ? ((LittleMineVideoInfo.VideoListBean) item).followed
                : item.user.isFollow || item.user.followed;
        // The button only offers following; once the author is followed it disappears rather than
        // showing an unfollow state.
        holder.follow.setVisibility(followed ? View.GONE : View.VISIBLE);
    }

    /**
     * Both layouts share the ids looked up first. The rest come from one of two id sets, chosen by
     * actionStyle.
     */
    public static class VideoHolder extends BaseVideoListAdapter.BaseHolder {
        /**
         * True for the feed-list layout; bindLike picks its counts and colours by this flag.
         */
        public final boolean actionStyle;
        public final FrameLayout player;
        public final ImageView cover;
        public final View playIcon;
        public final FrameLayout feedAd;
        public final FrameLayout overlayAd;
        public final View refresh;
        public final View actions;
        public final View info;
        public final ImageView avatar;
        public final TextView follow;
        public final IconFontTextView likeIcon;
        public final TextView likeCount;
        public final View commentIcon;
        public final TextView commentCount;
        public final View shareIcon;
        public final TextView nickname;
        public final TextView title;
        public final ProgressBar progressBar;

        public VideoHolder(@NonNull View itemView, boolean actionStyle) {
            super(itemView);
            this.actionStyle = actionStyle;
            player = itemView.findViewById(R.id.video_fl_player);
            cover = itemView.findViewById(R.id.video_iv_cover);
            playIcon = itemView.findViewById(R.id.video_tv_play);
            refresh = itemView.findViewById(R.id.video_tv_refresh);
            actions = itemView.findViewById(R.id.video_ll_actions);
            info = itemView.findViewById(R.id.video_ll_info);
            avatar = itemView.findViewById(R.id.video_iv_avatar);
            follow = itemView.findViewById(R.id.video_tv_follow);
            commentIcon = itemView.findViewById(R.id.video_ifv_comment);
            shareIcon = itemView.findViewById(R.id.video_ifv_share);
            nickname = itemView.findViewById(R.id.video_tv_nickname);
            title = itemView.findViewById(R.id.video_tv_title);
            if (actionStyle) {
                // fl_ad_container plays opposite roles: it is the overlay here, but the feed-ad
                // slot in the recommended/follow layout.
                feedAd = itemView.findViewById(R.id.video_fl_feed_ad);
                overlayAd = itemView.findViewById(R.id.fl_ad_container);
                likeIcon = itemView.findViewById(R.id.ifv_praise);
                likeCount = itemView.findViewById(R.id.tv_praise);
                commentCount = itemView.findViewById(R.id.tv_comment);
                progressBar = itemView.findViewById(R.id.small_progress_bar);
            } else {
                feedAd = itemView.findViewById(R.id.fl_ad_container);
                overlayAd = itemView.findViewById(R.id.little_fl_ad_container);
                likeIcon = itemView.findViewById(R.id.little_iv_like);
                likeCount = itemView.findViewById(R.id.little_tv_like_count);
                commentCount = itemView.findViewById(R.id.little_tv_comment_count);
                progressBar = itemView.findViewById(R.id.dispatch_fl_proBar);
            }
        }

        /**
         * These three getters hand the base adapter this page's player container, cover and play
         * icon.
         */
        @Override
        public ViewGroup getPlayerView() {
            return player;
        }

        @Override
        public ImageView getCoverView() {
            return cover;
        }

        @Override
        public View getPlayIconView() {
            return playIcon;
        }
    }
}
