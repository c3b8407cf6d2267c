/*
 * Binds a feed of HomeEntity rows in two view types: type 0 is a post card with an image banner,
 * tag overlay, like button, author info, like avatars and up to two replies, and type 1 is a
 * horizontal list of topics drawn by HomeMoreAdapter. For a post card, convert loads the first
 * picture as a bitmap to size the banner height from the screen width. configureBanner then wires
 * the pager so that each page selection rebuilds the tag overlay through buildTagModels and
 * fillTagLayout. The itemView tag holds the article id, or a "scroll_view" plus position key for
 * type 1, and is compared on rebind to decide whether the banner or the horizontal list must be
 * rebuilt. Taps go out through OnItemActionListener and OnPicClickListener, and a like tap on an
 * unliked post also plays a scale animation.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.widget.circular.CircleImageView;
import com.dorbero.base.mei.widget.horizontal.HorizontalScrollView;
import com.dorbero.base.mei.widget.tag.RandomDragTagLayout;
import com.dorbero.base.mei.widget.tag.TagModel;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.entity.BannerData;
import com.norrezo.shortvideo.entity.HomeEntity;
import com.zhpan.bannerview.BannerViewPager;

import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;
import util.BitmapSaver;
import common.util.ScreenUtils;
import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sj.keyboard.emoji.common.QqUtils;

/**
 * 首页列表适配器
 */
public class HomeAdapter extends BaseMultiAdapter<HomeEntity> implements LoadMoreModule {

    // 点击图片监听
    public OnPicClickListener picClickListener;
    // 点击动作
    public OnItemActionListener actionListener;

    /**
     * Starts with an empty list that callers fill later; item type 0 maps to item_home_banner and
     * type 1 to item_home_more, matching the two cases of the switch in convert.
     */
    public HomeAdapter(OnItemActionListener onItemActionListener) {
        super(new ArrayList<>());
        this.actionListener = onItemActionListener;
        addItemType(0, R.layout.item_home_banner);
        addItemType(1, R.layout.item_home_more);
    }

    /**
     * 解析出图片地址
     *
     * @param entity HomeEntity.entity
     */
    public final List<String> toPicUrls(List<HomeEntity.PicEntity> entity) {
        // Keeps list order, so index i of the result is the URL of innerPics index i; an empty
        // input gives an empty list, and the input itself must not be null.
        List<String> urls = new ArrayList<>();
        for (HomeEntity.PicEntity picEntity : entity) {
            urls.add(picEntity.picUrl);
        }
        return urls;
    }

    /**
     * 设置点赞用户头像
     *
     * @param baseViewHolder
     * @param users
     */
    public final void bindLikeAvatars(BaseViewHolder baseViewHolder, List<String> users) {
        // A null list is treated as empty, which hides all three avatars and makes the container
        // invisible.
        if (users == null) {
            users = new ArrayList<>();
        }
        CircleImageView avatar1 = baseViewHolder.getView(R.id.iv_like_user_1);
        CircleImageView avatar2 = baseViewHolder.getView(R.id.iv_like_user_2);
        CircleImageView avatar3 = baseViewHolder.getView(R.id.iv_like_user_3);
        // Walks from the end so that only the last three entries are drawn: for five users, i=4
        // goes to avatar1, i=3 to avatar2 and i=2 to avatar3, while i=1 and i=0 fail the
        // size-minus-i check (4 and 5 are above 3).
        for (int i = users.size() - 1; i >= 0; i--) {
            if (users.size() - i <= 3) {
                Glide.with(baseViewHolder.itemView.getContext()).load(users.get(i))
                        .apply(GlideOptions.avatarOptions(100, 100))
                        .into(i == users.size() - 1 ? avatar1 : (i == users.size() - 2) ? avatar2 : avatar3);
            }
        }
        // Visibility depends only on the count, so with two users avatar3 is gone whatever image
        // it held from an earlier binding.
        avatar1.setVisibility(users.size() >= 1 ? View.VISIBLE : View.GONE);
        avatar2.setVisibility(users.size() >= 2 ? View.VISIBLE : View.GONE);
        avatar3.setVisibility(users.size() >= 3 ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the container's space in the layout when nobody has
        // liked the post.
        baseViewHolder.getView(R.id.ll_like_user).setVisibility(users.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, HomeEntity item) {
        super.convert(baseViewHolder, item);
        switch (item.itemType) {
            case 0:
                BannerViewPager banner = baseViewHolder.getView(R.id.item_user_home_banner);
                RandomDragTagLayout layout = baseViewHolder.getView(R.id.item_user_home_tag);
                // The banner is built only when the post has pictures and isLoadedBanner is false,
                // and then only if this row is not already tagged with the same article id, so
                // rebinding the same article to the same row does not reload it.
                if (!item.innerPics.isEmpty() && !item.isLoadedBanner) {
                    if (baseViewHolder.itemView.getTag() == null || !baseViewHolder.itemView.getTag().toString().equals(item.articleId)) {
                        baseViewHolder.itemView.setTag(item.articleId);
                        // The first picture's bitmap alone decides the aspect ratio used for the
                        // whole banner.
                        Glide.with(getContext())
                                .asBitmap()
                                .load(item.innerPics.get(0).picUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                        // A row rebound to another article meanwhile is left to that article's load.
                                        if (!TextUtils.equals(item.articleId, (String) baseViewHolder.itemView.getTag())) {
                                            return;
                                        }
                                        // The page shown before the refresh is kept and restored
                                        // afterwards if it is still within the new list's size.
                                        int currentIndex = banner.getCurrentItem();
                                        // Height is the screen width scaled by the bitmap's
                                        // height-to-width ratio: a 1080-pixel screen and a 600x800
                                        // bitmap give 1080 / 600 * 800 = 1440.
                                        banner.getLayoutParams().height = (int) (((float) ScreenUtils.getScreenWidth(getContext())) / ((float) resource.getWidth()) * ((float) resource.getHeight()));
                                        // The pager gets its adapter, indicator and page callback
                                        // before the data list built from innerPics is handed
                                        // over.
                                        configureBanner(banner, item.articleId, layout, toPicUrls(item.innerPics), item);
                                        List<BannerData> data = new ArrayList<>();
                                        for (HomeEntity.PicEntity pic : item.innerPics) {
                                            BannerData bannerData = new BannerData();
                                            bannerData.url = pic.picUrl;
                                            data.add(bannerData);
                                        }
                                        banner.refreshData(data);
                                        if (currentIndex < data.size()) {
                                            banner.setCurrentItem(currentIndex);
                                        }
                                    }
                                });
                    }
                }
                // The tag is set to the article id whether or not the banner load ran, so the
                // pending bitmap callback compares against the most recent binding.
                baseViewHolder.itemView.setTag(item.articleId);
                ImageView likeAnim = baseViewHolder.getView(R.id.item_user_home_like_anim);
                baseViewHolder.itemView.setTag(item.articleId);
                ImageView iv_like = baseViewHolder.getView(R.id.item_user_home_like);
                iv_like.setImageResource(item.isLike ? R.mipmap.notes_icon_like_on : R.mipmap.notes_icon_like);
                // The listener gets the state before the tap (isLike, likeQuantity) plus the
                // current adapter position; the icon set above changes only when the row is bound
                // again.
                iv_like.setOnClickListener(v -> {
                    if (actionListener != null) {
                        actionListener.onLikeClick(item.articleId, item.isLike, item.likeQuantity, baseViewHolder.getAdapterPosition());
                    }
                    if (!item.isLike) {
                        // 执行动画
                        playLikeAnimation(likeAnim);
                    }
                });
                baseViewHolder.getView(R.id.item_user_home_layout).setOnClickListener(v -> {
                    if (actionListener != null) {
                        // Passes an empty string as the URL when the post has no pictures.
                        actionListener.onCoverClick(item.articleId, item.innerPics.isEmpty() ? "" : item.innerPics.get(0).picUrl);
                    }
                });
                // The "等" prefix appears only above three likes, matching the three avatar slots:
                // 5 becomes "等5次赞", 2 becomes "2次赞"; the title view is gone when the title is
                // empty.
                baseViewHolder
                        .setText(R.id.item_user_home_like_number, ((item.likeQuantity > 3) ? "等" : "") + item.likeQuantity + "次赞")
                        .setText(R.id.tv_title, nonNullString(item.title))
                        .setGone(R.id.tv_title, TextUtils.isEmpty(item.title));
                QqUtils.spannableEmoticonFilter(baseViewHolder.getView(R.id.item_user_home_content), nonNullString(item.content));
                // Only the first theme's name is shown; a null or empty list hides the label.
                baseViewHolder.getView(R.id.item_user_home_label)
                        .setVisibility(isNullOrEmpty(item.themes) ? View.GONE : View.VISIBLE);
                if (!isNullOrEmpty(item.themes)) {
                    baseViewHolder.setText(R.id.item_user_home_label, item.themes.get(0).name);
                }
                baseViewHolder.getView(R.id.item_user_home_location).setVisibility(TextUtils.isEmpty(item.location) ? View.GONE : View.VISIBLE);
                if (!TextUtils.isEmpty(item.location)) {
                    baseViewHolder.setText(R.id.item_user_home_location, item.location);
                }
                ImageView iv_user_avatar = baseViewHolder.getView(R.id.item_user_home_avatar);
                Glide.with(baseViewHolder.itemView.getContext())
                        .load(nonNullString(item.authorHeadImg))
                        .apply(GlideOptions.avatarOptions(120, 120))
                        .into(iv_user_avatar);
                // Nickname taps are forwarded here through performClick, so both views share this
                // handler.
                iv_user_avatar.setOnClickListener(v -> actionListener.onAvatarClick(item.authorId));
                TextView tv_user_nickname = baseViewHolder.getView(R.id.item_user_home_nickname);
                tv_user_nickname.setText(nonNullString(item.authorNickName));
                tv_user_nickname.setOnClickListener(v -> iv_user_avatar.performClick());
                // The empty-string concatenation turns the formatted time into text; the comment
                // count reads "共N条评论".
                baseViewHolder.setText(R.id.item_user_home_time, "" + ApiErrorHandler.formatTime(item.createTime))
                        .setText(R.id.item_user_home_number, "共" + item.replyCount + "条评论");
                bindLikeAvatars(baseViewHolder, item.likeUserHead);
                baseViewHolder.itemView.setOnClickListener(v -> actionListener.onItemClick(item.articleId, item.authorId));
                // Replies are bound last; index 0 fills tv_reply1 and the other indexes fill
                // tv_reply2.
                bindReplies(baseViewHolder, item.replys);
                break;
            case 1:
                HorizontalScrollView horizontalScrollView = baseViewHolder.itemView.findViewById(R.id.nsv_more);
                RecyclerView mRv = baseViewHolder.itemView.findViewById(R.id.rv_more);
                // The horizontal list is rebuilt when this row was last bound at a different
                // adapter position or shows another entry's topic list.
                if (baseViewHolder.itemView.getTag() == null || !baseViewHolder.itemView.getTag().toString().equals("scroll_view" + baseViewHolder.getAdapterPosition())
                        || ((HomeMoreAdapter) mRv.getAdapter()).getData() != item.topicList) {
                    mRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                    // A null topicList is replaced by a new list stored back on the entity, so the
                    // identity check against getData() matches on the next bind and skips the
                    // rebuild.
                    if (item.topicList == null) {
                        item.topicList = new ArrayList<>();
                    }
                    mRv.setAdapter(new HomeMoreAdapter(item.topicList));
                    // With 14dp spacing, the first item gets 14dp on its left and every item gets
                    // 7dp on its right, so neighbours sit 7dp apart.
                    int spacing = BitmapSaver.dp2px(14.0F);
                    // The RecyclerView survives rebuilds, so the decoration is added only once; a
                    // second one would add its offsets again.
                    if (mRv.getItemDecorationCount() <= 0) {
                        mRv.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                super.getItemOffsets(outRect, view, parent, state);
                                int adapterPosition = parent.getChildAdapterPosition(view);
                                outRect.right = spacing / 2;
                                outRect.left = (adapterPosition == 0) ? spacing : 0;
                            }
                        });
                    }
                }
                horizontalScrollView.setOnReleaseListener(() -> {

                });
                // Records the position this row was bound at, so binding it at another position
                // rebuilds the list.
                baseViewHolder.itemView.setTag("scroll_view" + baseViewHolder.getAdapterPosition());
                break;
        }
    }

    public final void bindReplies(BaseViewHolder baseViewHolder, List<HomeEntity.ReplyEntity> replys) {
        // A null list is treated as empty, which hides both reply views.
        if (replys == null) {
            replys = new ArrayList<>();
        }
        TextView tv_reply1 = baseViewHolder.getView(R.id.tv_reply_1);
        TextView tv_reply2 = baseViewHolder.getView(R.id.tv_reply_2);

        for (int i = 0; i < replys.size(); i++) {
            QqUtils.spannableHomeCommentEmotion(i == 0 ? tv_reply1 : tv_reply2, nonNullString(replys.get(i).nickName), nonNullString(replys.get(i).content));
        }
        // Visibility follows the count only: one reply shows tv_reply1, two or more show both.
        tv_reply1.setVisibility(replys.size() > 0 ? View.VISIBLE : View.GONE);
        tv_reply2.setVisibility(replys.size() > 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * 执行点赞动画
     */
    public final void playLikeAnimation(ImageView mLikeView) {
        // Pivots at the centre so the image grows and shrinks around its middle.
        mLikeView.setPivotX(mLikeView.getWidth() / 2);
        mLikeView.setPivotY(mLikeView.getHeight() / 2);
        // Keyframes 0, 1.2, 1.0, 1.0 over 1000 ms give a grow, an overshoot, a settle to full
        // size, and a final segment that holds at 1.0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.2f, 1.0f, 1.0f);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            mLikeView.setScaleX(scale);
            mLikeView.setScaleY(scale);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Collapsing to zero scale at the end hides the overlay again until the next like
                // tap.
                mLikeView.setScaleX(0);
                mLikeView.setScaleY(0);
            }
        });
        animator.start();
    }

    public final boolean isNullOrEmpty(Collection collection) {
        // Null counts as empty, so callers can pass entity lists without their own null check.
        return collection == null || collection.isEmpty();
    }

    /**
     * 设置监听
     *
     * @param picClickListener 图片点击监听
     */
    public void setPicClickListener(OnPicClickListener picClickListener) {
        // Read at click time inside the banner's click handler, so a listener set after binding
        // still receives taps.
        this.picClickListener = picClickListener;
    }

    /**
     * 页面点击交互
     */
    public interface OnItemActionListener {
        // 列表点击事件
        void onItemClick(String articleId, String authorId);

        // 点击封面事件
        void onCoverClick(String articleId, String url);

        // 点击点赞
        void onLikeClick(String articleId, boolean isLike, int likeQuantity, int position);

        // 点击头像
        void onAvatarClick(String authorId);
    }

    // 图片点击交互
    public interface OnPicClickListener {
        // 图片点击
        void onPicClick(int pos, String articleId, List<String> picUrls, View view);
    }

    // 资源加载成功后需要做的额外动作
    public final void configureBanner(BannerViewPager page, final String id, RandomDragTagLayout layout, final List<String> picUrls, HomeEntity item) {
        // The click lambda captures id and picUrls from this binding, and the page callback
        // captures item, so both act on the article the banner was configured for.
        page.setScrollDuration(600)
                .setIndicatorStyle(0)
                .setIndicatorSlideMode(3)
                .setInterval(3000)
                .setIndicatorVisibility(0)
                .setAutoPlay(false)
                .setIndicatorSliderRadius(BitmapSaver.dp2px(2.0F))
                .setIndicatorSliderColor(getContext().getResources().getColor(R.color.color_theme), getContext().getResources().getColor(R.color.color_theme_20))
                .setAdapter(new BannerPicAdapter(true).setClickListener((position, data, view) -> {
                    // Nothing happens on a picture tap until a listener has been set.
                    if (picClickListener != null) {
                        picClickListener.onPicClick(position, id, picUrls, view);
                    }
                }))
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // 构建tag数据添加进去
                        layout.post(() -> {
                            // The selected pager position indexes innerPics, and that picture's
                            // shortNum picks which tags to show; post runs the rebuild later on
                            // the layout's message queue rather than inside the callback.
                            fillTagLayout(layout, buildTagModels(item.innerPics.get(position).shortNum, item));
                        });
                    }
                }).create();
    }

    public final void fillTagLayout(RandomDragTagLayout layout, List<TagModel> tagModels) {
        // Existing tags are removed first so switching pages never stacks tags from the previous
        // picture; an empty list leaves the layout blank.
        layout.removeAllViews();
        if (!tagModels.isEmpty()) {
            for (TagModel tagModel : tagModels) {
                layout.addTag(tagModel.text, tagModel.x, tagModel.y, tagModel.isUp);
            }
        }
    }

    /**
     * 构建tag数据
     *
     * @param index 角标
     * @param item  item 数据
     */
    public final List<TagModel> buildTagModels(int index, HomeEntity item) {
        // Matches each tag's picIndex against index, which callers pass as a picture's shortNum
        // rather than its pager position; null or empty picTags give an empty list.
        List<TagModel> tagModels = new ArrayList<>();
        if (item.picTags != null && !item.picTags.isEmpty()) {
            for (HomeEntity.TagEntity mTag : item.picTags) {
                if (mTag.picIndex == index) {
                    TagModel tagModel = new TagModel();
                    tagModel.x = mTag.x;
                    tagModel.y = mTag.y;
                    // Only the exact text "UP" sets isUp; any other direction gives false, and
                    // direction must be non-null.
                    tagModel.isUp = mTag.direction.equals("UP");
                    tagModel.text = mTag.text;
                    tagModels.add(tagModel);
                }
            }
        }
        return tagModels;
    }


}
