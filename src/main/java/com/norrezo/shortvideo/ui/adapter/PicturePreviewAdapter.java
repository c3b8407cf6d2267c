/*
 * Pages a list of image URLs through a ViewPager, one zoomable GestureImageView per page. Each
 * page holder enables double tap, zoom and pan, plays an enter animation from the given
 * ViewPosition, and reports animation progress to the ProgressCallback. Once the exit animation
 * reaches zero, the holder resets its own state. Images load through Glide at screen width on
 * bind, and getPageItem and getImageView give callers access to live pages.
 */
package com.norrezo.shortvideo.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;

import com.alexvasilkov.gestures.animation.ViewPosition;
import app.callback.ProgressCallback;
import common.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 图片预览
 */
public class PicturePreviewAdapter extends RecyclePagerAdapter<PicturePreviewAdapter.PreviewPageHolder> {


    /**
     * Page sources; the page count equals the size of this list.
     */
    public final ArrayList<String> urls;
    public final ViewPager viewPager;
    public final ViewPosition viewerConfig;
    public final ProgressCallback scaleListener;

    public PicturePreviewAdapter(ArrayList<String> urls, ViewPager viewPager, ViewPosition viewerConfig, ProgressCallback scaleListener) {
        this.urls = urls;
        this.viewPager = viewPager;
        this.viewerConfig = viewerConfig;
        this.scaleListener = scaleListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public PreviewPageHolder onCreateViewHolder(@NonNull ViewGroup container) {
        // Every page shares the same ViewPosition and progress listener.
        PreviewPageHolder holder = new PreviewPageHolder(container, viewerConfig, scaleListener);

        //设置在指定viewPager上横向滑动
        holder.imageView.getController().enableScrollInViewPager(this.viewPager);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PreviewPageHolder holder, int position) {
        // Glide's single-size override asks for that size in both width and height, so each image
        // decodes around the screen width rather than the page's measured size.
        Glide.with(holder.imageView.getContext())
                .load(urls.get(position))
                .override(ScreenUtils.getScreenWidth(holder.imageView.getContext()))
                .into(holder.imageView);
    }

    /**
     * Returns the holder the base adapter currently keeps for that page position.
     */
    public PreviewPageHolder getPageItem(int position) {
        return super.getViewHolder(position);
    }

    /**
     * Only holders created by this adapter can be passed in. Any other ViewHolder subclass fails the
     * cast.
     */
    public static GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder) {
        PreviewPageHolder pageHolder = (PreviewPageHolder) holder;
        return pageHolder.imageView;
    }


    public static class PreviewPageHolder extends RecyclePagerAdapter.ViewHolder {

        public final GestureImageView imageView;

        public PreviewPageHolder(ViewGroup container, ViewPosition viewerConfig, ProgressCallback scaleListener) {
            super(new GestureImageView(container.getContext()));
            ScreenUtils.getScreenWidth(container.getContext());
            imageView = (GestureImageView) itemView;

            // Double tap and pinch zoom, plus panning, with NORMAL bounds keeping the image within
            // the view.
            Settings settings = imageView.getController().getSettings();
            settings.setDoubleTapEnabled(true);
            settings.setZoomEnabled(true);
            settings.setBoundsType(Settings.Bounds.NORMAL);
            settings.setPanEnabled(true);

            // Starts the animated entry from the position given in viewerConfig.
            imageView.getPositionAnimator().enter(viewerConfig, true);
            // exited is true only when the position reaches 0 while leaving. In that case the state is
            // reset before the listener hears about it.
            imageView.getPositionAnimator().addPositionUpdateListener((position, isLeaving) -> {
                // Each progress update lets the parent intercept touches again, so the ViewPager
                // can take swipes during and after the animation.
                imageView.getParent().requestDisallowInterceptTouchEvent(false);
                boolean exited = position == 0f && isLeaving;
                // The state reset and the callback both happen only when a listener was supplied.
                if (scaleListener != null) {
                    if (exited) {
                        imageView.getController().getSettings().disableBounds();
                        imageView.getPositionAnimator().setState(0f, false, false);
                    }
                    scaleListener.onProgress(position, exited);
                }
            });
        }

    }


}
