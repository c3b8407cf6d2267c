/*
 * Binds one banner page: it loads the entry's image URL into a corner image view with Glide and
 * forwards clicks to a ListItemCallback.
 */
package app.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.norrezo.shortvideo.R;

import com.bumptech.glide.Glide;
import com.norrezo.shortvideo.entity.BannerData;
import com.norrezo.shortvideo.widget.CornerImageView;
import com.zhpan.bannerview.BaseViewHolder;

import app.callback.ListItemCallback;
import common.util.ScreenUtils;
import util.BitmapSaver;

import java.util.ArrayList;

public class BannerViewHolder extends BaseViewHolder<BannerData> {

    public ListItemCallback listener;

    public BannerViewHolder(@NonNull View view, ListItemCallback listener) {
        super(view);
        this.listener = listener;
        CornerImageView imageView = findView(R.id.banner_image);
        // Sets the corner radius once per view, at dp2px(0).
        imageView.setRoundCorner(BitmapSaver.dp2px(0));
    }

    @Override
    public void bindData(BannerData data, int position, int pageSize) {
        CornerImageView imageView = findView(R.id.banner_image);
        // Glide shows a fixed solid colour while loading, resizes the image to the screen width
        // and ties the request to the image view's lifecycle.
        Glide.with(imageView).load(data.url).placeholder(new ColorDrawable(Color.parseColor("#935656"))).override(ScreenUtils.getScreenWidth(imageView.getContext())).into(imageView);
        // Each bind sets a new listener that captures this page's position, so a reused view
        // reports its latest position; the callback receives an empty list and the image view.
        imageView.setOnClickListener(v -> {
            listener.onItemClick(position, new ArrayList<>(), imageView);
        });
    }


}
