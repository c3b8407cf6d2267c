/*
 * Binds user rows for the fan, follow and recommended-user lists. Each UserInfoEntity's itemType
 * picks the layout: 0 is a plain user row, 1 is a header with no bound data, and 2 is a
 * recommended user with a delete button and up to three picture thumbnails. Clicks are not handled
 * here. They go out through OnItemActionListener with the row's user id from getUserIdOrDefault
 * and the row's current adapter position. The isFanList flag only changes which icon marks a
 * followed user.
 */
package com.norrezo.shortvideo.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.BaseMultiAdapter;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.widget.SquareImageView;

import app.api.AppConfig;
import app.alipay.GlideOptions;
import util.BitmapSaver;
import common.util.ScreenUtils;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.List;

public class FanListAdapter extends BaseMultiAdapter<UserInfoEntity> implements LoadMoreModule {

    /**
     * Receives follow, profile and delete taps; the constructor sets it once.
     */
    public FanListAdapter.OnItemActionListener listener;
    /**
     * When true, a followed user shows the mutual-follow icon instead of the plain followed icon;
     * FanListFragment passes true and FollowListFragment passes false.
     */
    public boolean isFanList = false;
    public int itemSize = 0;

    public FanListAdapter(Context context, OnItemActionListener listener, boolean isFans) {
        super(new ArrayList<>());
        this.listener = listener;
        isFanList = isFans;
        // Side length in pixels of a thumbnail: a third of the screen width after subtracting
        // BitmapSaver.dp2px(2.0F). With a 1080-pixel screen and a 6-pixel result from dp2px, (1080
        // - 6) / 3 = 358.
        itemSize = (ScreenUtils.getScreenWidth(context) - BitmapSaver.dp2px(2.0F)) / 3;
        // Type 1 has no case in convert, so its layout shows only what super.convert binds.
        addItemType(0, R.layout.item_fav_video);
        addItemType(1, R.layout.item_delete_fav_video);
        addItemType(2, R.layout.item_q_fav_video);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserInfoEntity item) {
        super.convert(helper, item);
        switch (item.itemType) {
            case 2:
                ImageView ivAvatar = helper.getView(R.id.ivAvatar);
                Glide.with(getContext()).load(item.headerUrl).apply(GlideOptions.avatarOptions(80, 80)).into(ivAvatar);
                helper.setText(R.id.tv_name, nonNullString(item.nickName))
                        .setText(R.id.tv_intro, nonNullString(item.briefIntroduction))
                        .setImageResource(R.id.ivFollow, item.isFollow ? (isFanList ? R.mipmap.icon_mutual_follow : R.mipmap.icon_followed) : R.mipmap.icon_follow);
                // getAdapterPosition is read at tap time, not bind time, so the position stays
                // current after rows above are removed; it is RecyclerView.NO_POSITION while the
                // row is being removed.
                helper.getView(R.id.ivFollow).setOnClickListener(v -> listener.onFollowClick(getUserIdOrDefault(item), helper.getAdapterPosition()));
                helper.itemView.setOnClickListener(v -> {
                    // Tapping the signed-in user's own recommendation does nothing; type 0 rows
                    // below have no such check.
                    if (!AppConfig.getInstance().getUserId().equals(getUserIdOrDefault(item))) {
                        listener.onUserClick(getUserIdOrDefault(item));
                    }
                });
                helper.getView(R.id.iv_delete).setOnClickListener(v -> listener.onDelete(helper.getAdapterPosition()));
                //推荐好友信息，有图片的话 则展示出来（最多展示3张）
                ImageView iv1 = (SquareImageView) helper.getView(R.id.ivFollow1);
                ImageView iv2 = (SquareImageView) helper.getView(R.id.ivFollow2);
                ImageView iv3 = (SquareImageView) helper.getView(R.id.ivFollow3);
                List<String> picUrls = item.picUrls;
                // Visibility follows the URL count: with two URLs, iv1 and iv2 show and iv3 is
                // hidden. The loop loads at most the first three URLs and skips any later ones.
                if (picUrls != null && !picUrls.isEmpty()) {
                    int picSize = item.picUrls.size();
                    iv1.setVisibility(picSize > 0 ? View.VISIBLE : View.GONE);
                    iv2.setVisibility(picSize > 1 ? View.VISIBLE : View.GONE);
                    iv3.setVisibility(picSize > 2 ? View.VISIBLE : View.GONE);
                    for (int i = 0; i < picSize; i++) {
                        if (i == 0) {
                            loadPicture(getContext(), item.picUrls.get(i), iv1);
                        } else if (i == 1) {
                            loadPicture(getContext(), item.picUrls.get(i), iv2);
                        } else if (i == 2) {
                            loadPicture(getContext(), item.picUrls.get(i), iv3);
                        }
                    }
                } else {
                    // Recycled holders can still show a previous row's thumbnails, so all three
                    // are hidden when there are no URLs.
                    iv1.setVisibility(View.GONE);
                    iv2.setVisibility(View.GONE);
                    iv3.setVisibility(View.GONE);
                }
                break;
            case 0:
                ImageView ivAvatar1 = helper.getView(R.id.ivAvatar);
                Glide.with(getContext()).load(item.headerUrl).apply(GlideOptions.avatarOptions(80, 80)).into(ivAvatar1);
                helper.setText(R.id.tv_name, nonNullString(item.nickName))
                        .setText(R.id.tv_intro, getBriefOrDefault(item.briefIntroduction))
                        .setImageResource(R.id.ivFollow, item.isFollow ? (isFanList ? R.mipmap.icon_mutual_follow : R.mipmap.icon_followed) : R.mipmap.icon_follow);
                helper.getView(R.id.ivFollow).setOnClickListener(v -> {
                    listener.onFollowClick(getUserIdOrDefault(item), helper.getAdapterPosition());
                });
                helper.itemView.setOnClickListener(v -> listener.onUserClick(getUserIdOrDefault(item)));
                break;
        }
    }


    /**
     * Requests a square image of itemSize by itemSize pixels for the thumbnail.
     */
    public final void loadPicture(Context context, String url, ImageView iv) {
        Glide.with(context).load(url).apply(GlideOptions.pictureOptions(itemSize, itemSize)).into(iv);
    }

    /**
     * Prefers the id field and falls back to userId when id is null or empty; a null entity gives
     * an empty string. With id "" and userId "u1", the result is "u1".
     */
    public String getUserIdOrDefault(UserInfoEntity entity) {
        if (entity == null) {
            return "";
        }
        if (TextUtils.isEmpty(entity.id)) {
            return nonNullString(entity.userId);
        } else {
            return entity.id;
        }
    }

    /**
     * Returns brief unchanged unless it is null or empty, in which case it returns the fixed
     * placeholder text.
     */
    public final String getBriefOrDefault(String brief) {
        if (TextUtils.isEmpty(brief)) {
            return "暂未设置简介";
        }
        return brief;
    }


    /**
     * Implemented by the list fragments; onDelete gets only a position, while the other two
     * callbacks get the id from getUserIdOrDefault.
     */
    public interface OnItemActionListener {
        void onFollowClick(String userId, int position);

        void onUserClick(String userId);

        void onDelete(int position);
    }


}
