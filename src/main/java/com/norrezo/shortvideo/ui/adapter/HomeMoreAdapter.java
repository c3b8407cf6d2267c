/*
 * Renders each topic as a card with its name, a formatted usage count and three preview images.
 * Preview URLs come from safetyPicGet, and any missing one falls back to the pic_loading
 * placeholder.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorbero.base.mei.adapter.MeiBaseAdapter;
import com.dorbero.base.mei.widget.radius.RadiusImageView;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.topic.TopicEntity;

import app.alipay.ApiErrorHandler;
import app.alipay.GlideOptions;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HomeMoreAdapter extends MeiBaseAdapter<TopicEntity> {
    public HomeMoreAdapter(@Nullable List<TopicEntity> data) {
        super(R.layout.item_home_more_rv, data);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable TopicEntity item) {
        // The usage count is formatted and suffixed with "条动态", for example "12条动态" if formatCount
        // returns "12".
        helper.setText(R.id.tv_title, nonNullString(item.themeName))
                .setText(R.id.tv_discrption, nonNullString(ApiErrorHandler.formatCount(item.useCount) + "条动态"));
        RadiusImageView mRiv1 = helper.getView(R.id.riv_1);
        RadiusImageView mRiv2 = helper.getView(R.id.riv_2);
        RadiusImageView mRiv3 = helper.getView(R.id.riv_3);
        // A null list or a missing index gives an empty string, which the loads below turn into
        // the placeholder.
        String pic1 = safetyPicGet(item.picsList, 0);
        String pic2 = safetyPicGet(item.picsList, 1);
        String pic3 = safetyPicGet(item.picsList, 2);
        // Posting defers the load until the view has been laid out, so getWidth and getHeight give
        // the measured size passed to pictureOptions.
        mRiv1.post(() -> {
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(pic1) ? R.mipmap.pic_loading : pic1)
                    .apply(GlideOptions.pictureOptions(mRiv1.getWidth(), mRiv1.getHeight()))
                    .into(mRiv1);
        });
        mRiv2.post(() -> {
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(pic2) ? R.mipmap.pic_loading : pic2)
                    .apply(GlideOptions.pictureOptions(mRiv2.getWidth(), mRiv2.getHeight()))
                    .into(mRiv2);
        });
        mRiv3.post(() -> {
            Glide.with(getContext())
                    .load(TextUtils.isEmpty(pic3) ? R.mipmap.pic_loading : pic3)
                    .apply(GlideOptions.pictureOptions(mRiv3.getWidth(), mRiv3.getHeight()))
                    .into(mRiv3);
        });
    }


    /**
     * Returns the URL at index or an empty string: with two pictures, index 1 returns the second
     * URL and index 2 returns "".
     */
    public final String safetyPicGet(List<String> pics, int index) {
        if (pics != null && pics.size() > index) {
            return pics.get(index);
        }
        return "";
    }
}
