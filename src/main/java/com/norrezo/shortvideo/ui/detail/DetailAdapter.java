/*
 * Fills a multi-type list for an article detail screen. The rows are a header with a picture
 * banner, position tags, likes, content and liker avatars; a comment-count header; comment rows; a
 * hot-comment row; and article and ad cards laid out in a staggered grid. The constructor maps
 * fixed int item types to layouts, and convert dispatches on those same ints to bind each row.
 * User actions are forwarded to an OnDetailActionListener, often together with fromMark.
 * onViewAttachedToWindow makes every row except cards span the full grid width.
 */
package com.norrezo.shortvideo.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.circular.CircleImageView;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.tag.RandomDragTagLayout;
import com.dorbero.base.mei.widget.tag.TagModel;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.BannerData;
import com.norrezo.shortvideo.entity.InfoFlowAdEntity;
import com.norrezo.shortvideo.ui.adapter.BannerPicAdapter;
import com.norrezo.shortvideo.ui.detail.entity.ArticleItemEntity;
import com.norrezo.shortvideo.ui.detail.entity.CommentHeaderEntity;
import com.norrezo.shortvideo.ui.detail.entity.CommentItemEntity;
import com.norrezo.shortvideo.ui.detail.entity.DetailEntity;
import com.zhpan.bannerview.BannerViewPager;

import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;
import util.BitmapSaver;
import common.util.ScreenUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import sj.keyboard.emoji.common.QqUtils;

public class DetailAdapter extends BaseMultiAdapter<MultiItemEntity> implements LoadMoreModule {

    /**
     * The banner click and the header like click check this for null first. The comment, image,
     * user and article handlers call it directly.
     */
    public OnDetailActionListener listener;
    /**
     * Used as the header row's view tag, and passed as the first argument of comment, image and
     * header like events.
     */
    public String fromMark;

    /**
     * These type ids must match the getItemType values of the added items and the type checks in
     * convert and onViewAttachedToWindow.
     */
    public DetailAdapter(String fromMark, OnDetailActionListener listener) {
        super(new ArrayList<>());
        this.listener = listener;
        this.fromMark = fromMark;
        addItemType(0, R.layout.item_detail_header);
        addItemType(1, R.layout.item_comment_header);
        addItemType(2, R.layout.item_comment);
        addItemType(3, R.layout.item_hot_comment);
        addItemType(4, R.layout.item_detail_recommend);
        addItemType(5, R.layout.item_staggered_flow);
        addItemType(108, R.layout.item_staggered_ad);
    }

    /**
     * Keeps the picture order, so banner positions index the same entries as entity.picUrls. An
     * empty input gives an empty list.
     */
    public final List<String> toPicUrls(List<DetailEntity.PicEntity> entities) {
        List<String> list = new ArrayList<>();
        for (DetailEntity.PicEntity e : entities) {
            list.add(e.picUrl);
        }
        return list;
    }

    /**
     * Builds a banner that does not auto-play, with a 3000 ms interval and a 600 ms page scroll. A
     * click reports the page position and the full url list. Each page selection rebuilds the tag
     * layout with the tags for that picture.
     */
    public final void setupBanner(BannerViewPager banner, RandomDragTagLayout tagLayout, List<String> pics, DetailEntity entity) {
        banner.setScrollDuration(600).setIndicatorStyle(0).setIndicatorSlideMode(3).setInterval(3000).setIndicatorVisibility(0).setAutoPlay(false)
                .setIndicatorSliderRadius(BitmapSaver.dp2px(2.0F))
                .setIndicatorSliderColor(getContext().getResources().getColor(R.color.white), getContext().getResources().getColor(R.color.gray_88))
                .setAdapter(
                        new BannerPicAdapter(true).setClickListener((position, data, view) -> {
                            if (listener != null) {
                                listener.onBannerClick(position, pics, view);
                            }
                        })
                ).registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The rebuild is posted to the tag layout's message queue, so it runs after the
                // page-change callback returns and not inside it.
                tagLayout.post(() -> {
                    // The position indexes entity.picUrls. This stays in range because the
                    // banner's data is built from that same list, in the same order.
                    fillTags(tagLayout, buildTagModels(entity.picUrls.get(position).shortNum, entity));
                });
            }
        }).create();
    }


    /**
     * Null and empty titles both fall back to the default video title string resource.
     */
    public final String textOrDefault(String title) {
        return TextUtils.isEmpty(title) ? getContext().getString(R.string.default_video_title) : title;
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        super.convert(helper, item);
        // Holders are recycled, so any old tag is cleared first. Ad, header and comment rows set
        // their own tag below, and article cards keep none.
        helper.itemView.setTag(null);
        switch (item.getItemType()) {
            case 108:
                // The ad row's tag is its adapter position at bind time, which can go stale if
                // rows move later.
                helper.itemView.setTag(helper.getAdapterPosition());
                ImageView deleteBtn = helper.getView(R.id.iv_ads_delete);
                // The delete button shows only once an ad view has actually been attached below.
                deleteBtn.setVisibility(View.GONE);
                FrameLayout adLayout = helper.getView(R.id.nkv_ad_container);
                InfoFlowAdEntity adEntity = (InfoFlowAdEntity) item;
                if (adEntity != null && adEntity.adView != null) {
                    adLayout.removeAllViews();
                    // A view can have only one parent, so the ad view's previous container is
                    // emptied before it is added here. Without this, addView throws
                    // IllegalStateException.
                    if (adEntity.adView.getParent() != null) {
                        ((ViewGroup) adEntity.adView.getParent()).removeAllViews();
                    }
                    adLayout.addView(adEntity.adView);
                    deleteBtn.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                DetailEntity entity = (DetailEntity) item;
                helper.itemView.setTag(fromMark);
                RandomDragTagLayout tagLayout = helper.getView(R.id.tag_layout);
                BannerViewPager banner = helper.getView(R.id.banner);
                // The banner's tag limits the first-picture load and banner setup to one run per
                // entity and banner view, not one per rebind; a header rebound into another view loads again.
                if (!entity.picUrls.isEmpty() && banner.getTag() != entity) {
                    banner.setTag(entity);
                    Glide.with(getContext())
                            .asBitmap()
                            .load(entity.picUrls.get(0).picUrl)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    // Scales the first picture to the screen width while keeping
                                    // its aspect ratio. For example, a 1080 px screen and a
                                    // 720×960 bitmap give ratio 1.5 and a banner height of 1440.
                                    int bannerW = ScreenUtils.getScreenWidth(getContext());
                                    float ratio = (float) bannerW / resource.getWidth();
                                    int bannerH = (int) (resource.getHeight() * ratio);

                                    banner.getLayoutParams().height = bannerH;
                                    // Setup runs inside the image callback, so the banner is
                                    // created only after its height is known.
                                    setupBanner(banner, tagLayout, toPicUrls(entity.picUrls), entity);
                                    List<BannerData> datas = new ArrayList<>();
                                    for (DetailEntity.PicEntity pe : entity.picUrls) {
                                        BannerData data = new BannerData();
                                        data.url = pe.picUrl;
                                        datas.add(data);
                                    }
                                    banner.refreshData(datas);
                                }
                            });
                }

                //点赞
                RadiusTextView likeText = helper.getView(R.id.tv_like_count);//点赞
                // The background colour reflects the current like state, and init reapplies the
                // delegate's drawable after that change.
                likeText.getDelegate().setBackgroundResource(entity.isLike ? R.color.color_gradient_orange_yellow : R.color.blue_5A90);
                likeText.getDelegate().init();
                ImageView likeIcon = helper.getView(R.id.iv_like);
                likeText.setOnClickListener(v -> {
                    if (listener != null) {
                        // Passes fromMark where article cards pass the article id, together with
                        // the like state and count from before the click.
                        listener.onLikeClick(fromMark, entity.isLike, entity.likeCount, helper.getAdapterPosition());
                    }
                    // isLike is read after the listener returns, so the icon animates only if the
                    // entity is still marked unliked at that point.
                    if (!entity.isLike) {//点赞才动画
                        playLikeAnimation(likeIcon);
                    }
                });
                // Counts above 3 get the "等" prefix, so 5 shows "等5次赞" while 2 shows "2次赞". The
                // title line is hidden when the title is empty.
                helper
                        .setText(R.id.tv_give, (entity.likeCount > 3 ? "等" : "") + entity.likeCount + "次赞")
                        .setText(R.id.name, nonNullString(entity.title))
                        .setGone(R.id.name, TextUtils.isEmpty(entity.title))
                        .setText(R.id.tv_publish, ApiErrorHandler.formatTime(entity.createTime) + "发布");
                //内容
                TextView content = helper.getView(R.id.tv_content);
                QqUtils.spannableEmoticonFilter(content, nonNullString(entity.content));
                //分类
                helper.getView(R.id.tv_theme).setVisibility(entity.labels.isEmpty()?View.GONE:View.VISIBLE);
                if (!entity.labels.isEmpty()) {
                    helper.setText(R.id.tv_theme, entity.labels.get(0).text);
                }
                //地址
                helper.getView(R.id.tv_location).setVisibility(TextUtils.isEmpty(entity.location) ? View.GONE:View.VISIBLE);
                if (!TextUtils.isEmpty(entity.location)) {
                    helper.setText(R.id.tv_location, entity.location);
                }
                //评论
                helper.getView(R.id.iv_comment).setOnClickListener(v -> listener.onCommentClick(fromMark, true));

                //图像点击
                helper.getView(R.id.iv_preview).setOnClickListener(v -> listener.onImageClick(fromMark,
                        entity.picUrls.isEmpty() ? "" : entity.picUrls.get(0).picUrl));
                //多用户点赞
                bindAvatars(helper, entity.likeUserHeadUrl);
                break;
            case 1:
                helper.itemView.setTag("comment");
                CommentHeaderEntity header = (CommentHeaderEntity) item;
                helper.setText(R.id.tv_comment_count, "共" + header.total + "条评论");
                helper.getView(R.id.tv_more_hot).setOnClickListener(v -> listener.onCommentClick(fromMark, true));
                break;
            case 2:
                CommentItemEntity comment = (CommentItemEntity) item;
                helper.itemView.setTag("comment");
                helper.setText(R.id.name, nonNullString(comment.doUserName))
                        .setText(R.id.tv_like_count, ApiErrorHandler.formatCount(comment.gives));
                TextView giveTxt = helper.getView(R.id.tv_like_count);
                // The right-hand drawable shows whether the current user has liked this comment.
                // The count text is formatted separately above.
                giveTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, comment.give ? R.drawable.icon_like : R.drawable.icon_like_normal, 0);

                ImageView avatarImg = helper.getView(R.id.circle_avatar);
                Glide.with(helper.itemView.getContext())
                        .load(nonNullString(comment.doUserHeaderUrl))
                        .apply(GlideOptions.withSize(160, 160))
                        .into(avatarImg);

                // The comment text and its formatted time are rendered together into one TextView,
                // with emoticons replaced.
                QqUtils.spannableCommentEmotion((TextView) helper.getView(R.id.tv_title), nonNullString(comment.content), ApiErrorHandler.formatTime(comment.createTime), "");
                //用户点击
                avatarImg.setOnClickListener(v -> listener.onUserClick(comment.doUserId));
                helper.itemView.setOnClickListener(v -> listener.onCommentClick(fromMark, false));
                break;
            case 3:
                helper.itemView.setTag("comment");
                helper.getView(R.id.tv_hot_comment).setOnClickListener(v -> listener.onCommentClick(fromMark, false));
                break;
            case 5:
                ArticleItemEntity article = (ArticleItemEntity) item;
                ImageView avatar = helper.getView(R.id.iv_avatar);
                // For an article card, the cover image is loaded into the iv_avatar view, with
                // rounded corners of radius 10.
                Glide.with(getContext()).load(article.coverPic).apply(GlideOptions.withRadius(10)).into(avatar);

                helper.setText(R.id.tv_title, textOrDefault(article.title))
                        .setText(R.id.name, nonNullString(article.authorNickName))
                        .setGone(R.id.iv_ads_delete, !article.isVideoType())
                        .setText(R.id.tv_give, ApiErrorHandler.formatCount(article.likeQuantity));

                ImageView headerImg = helper.getView(R.id.circle_avatar);
                Glide.with(getContext()).load(article.authorHeadImg).apply(GlideOptions.withSize(60, 60)).into(headerImg);

                helper.getView(R.id.tv_give).setSelected(article.isLike);
                // The position is read when the click happens, not at bind time, so it follows
                // later inserts and removals.
                helper.getView(R.id.tv_give).setOnClickListener(v ->
                        listener.onLikeClick(article.id, article.isLike, article.likeQuantity, helper.getAdapterPosition()));

                helper.itemView.setOnClickListener(v -> listener.onArticleClick(article.isVideoType(),
                        ParseJsonUtils.toJson(article), article.id, article.editor));
                break;

        }
    }


    /**
     * Scans in list order and returns the index of the first article card whose id equals
     * targetId. When nothing matches it returns 0, the same result as a match at index 0.
     */
    public int findPositionById(String targetId) {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity item = getData().get(i);
            if (item instanceof ArticleItemEntity) {
                ArticleItemEntity entity = (ArticleItemEntity) item;
                if (entity.id.equals(targetId)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Overwrites fromMark on every article card in place and returns those cards in list order.
     * Other row types are skipped.
     */
    public List<ArticleItemEntity> markArticlesFrom(String fromMark) {
        List<ArticleItemEntity> list = new ArrayList<>();
        for (MultiItemEntity item : getData()) {
            if (item instanceof ArticleItemEntity) {
                ArticleItemEntity entity = (ArticleItemEntity) item;
                entity.fromMark = fromMark;
                list.add(entity);
            }
        }
        return list;
    }

    /**
     * Keeps only the tags whose kind equals mediaId. For example, tags with kinds 1, 2, 1 and
     * mediaId 1 give two models. isUp is true only when direction is exactly "UP". Null or empty
     * tags give an empty list.
     */
    public final List<TagModel> buildTagModels(int mediaId, DetailEntity detailEntity) {

        List<TagModel> models = new ArrayList<>();
        if (detailEntity.tags == null || detailEntity.tags.isEmpty()) {
            return models;
        }
        for (DetailEntity.Tag tag : detailEntity.tags) {
            if (tag.kind == mediaId) {
                TagModel model = new TagModel();
                model.x = tag.positionX;
                model.y = tag.positionY;
                model.isUp = tag.direction.equals("UP");
                model.text = tag.text;
                models.add(model);
            }
        }
        return models;
    }

    /**
     * Clearing first lets each page change replace the previous picture's tags instead of adding
     * to them. An empty list leaves the layout empty.
     */
    public final void fillTags(RandomDragTagLayout tagLayout, List<TagModel> tagModelList) {
        tagLayout.removeAllViews();
        if (!tagModelList.isEmpty()) {
            for (TagModel model : tagModelList) {
                tagLayout.addTag(model.text, model.x, model.y, model.isUp);
            }
        }
    }

    /**
     * Shows up to three liker avatars taken from the end of the list, with the last url in the
     * first slot. For five urls a to e, e, d and c fill slots 1 to 3, and the loop stops at i=1
     * because 5-1 exceeds 3. For two urls, slot 1 gets the second url, slot 2 the first, and slot
     * 3 is hidden. A null list counts as empty and hides the whole row.
     */
    public final void bindAvatars(BaseViewHolder holder, List<String> urls) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        CircleImageView avatar1 = holder.getView(R.id.iv_avatar_1);
        CircleImageView avatar2 = holder.getView(R.id.iv_avatar_2);
        CircleImageView avatar3 = holder.getView(R.id.iv_avatar_3);
        int showUserCount = 3;
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.size() - i > showUserCount) {
                break;
            }
            Glide.with(holder.itemView.getContext())
                    .load(urls.get(i))
                    .apply(GlideOptions.withSize(100, 100))
                    .into(i == urls.size() - 1 ? avatar1 : i == urls.size() - 2 ? avatar2 : avatar3);
        }
        avatar1.setVisibility(urls.size() >= 1 ? View.VISIBLE : View.GONE);
        avatar2.setVisibility(urls.size() >= 2 ? View.VISIBLE : View.GONE);
        avatar3.setVisibility(urls.size() >= 3 ? View.VISIBLE : View.GONE);
        holder.getView(R.id.ll_give_child).setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Receives every user action from the rows. Header and comment events identify their source
     * with fromMark, and article-card likes use the article id.
     */
    public interface OnDetailActionListener {
        void onBannerClick(int position, List<String> urls, View view);

        void onUserClick(String userId);

        void onImageClick(String from, String url);

        void onCommentClick(String from, boolean checkKeyboard);

        void onLikeClick(String id, boolean like, int likeCount, int currentPosition);

        void onArticleClick(boolean isVideo, String json, String id, String editor);
    }


    public final void playLikeAnimation(ImageView likeIcon) {
        // Scaling pivots on the icon's centre. Integer halving means an odd width loses half a
        // pixel.
        likeIcon.setPivotX(likeIcon.getWidth() / 2);
        likeIcon.setPivotY(likeIcon.getHeight() / 2);
        // The four values give three equal time segments: grow to 1.2, settle to 1, then hold at 1
        // for the final third of the 1000 ms.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0f, 1.2f, 1f, 1f);
        scaleAnimator.setDuration(1000);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            likeIcon.setScaleX(val);
            likeIcon.setScaleY(val);
        });
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resetting the scale to 0 leaves the icon invisible after each run, until the
                // next like animates it again.
                likeIcon.setScaleX(0);
                likeIcon.setScaleY(0);
            }
        });
        scaleAnimator.start();
    }

    /**
     * In a staggered grid, every row except article cards (5) and ads (108) spans all columns.
     * Positions beyond the data list, and rows without a position (-1), are ignored.
     */
    @Override
    public void onViewAttachedToWindow(@NotNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        // A holder with no position (-1), or one past the end of the data, is left unchanged.
        if (position < 0 || position >= getData().size()) return;
        int type = getData().get(position).getItemType();
        if (getData().get(position) instanceof MultiItemEntity &&
                type != 5 &&
                type != 108) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams == null) return;
            // Only staggered-grid params carry a full-span flag, so other layout managers leave
            // attached rows unchanged.
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams layout = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                layout.setFullSpan(true);
            }
        }
    }
}
