/*
 * Shows one avatar full screen in a circular gesture image that grows out of the view it was
 * opened from and shrinks back into it. launch packs that view's ViewPosition and the image url
 * into the intent and turns off the window transition. initView loads the image, using the default
 * avatar when the url is empty, and keeps the image and mask hidden. loadData waits for the first
 * draw and then starts the enter animation. Every animation step goes through onAnimationUpdate,
 * and a tap or back press runs exit, which finishes the activity once the image is back at its
 * start.
 */
package com.norrezo.shortvideo.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.commons.circle.CircleGestureImageView;
import com.bumptech.glide.Glide;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.R;

import com.alexvasilkov.gestures.animation.ViewPosition;
import common.statusbar.StatusBarUtil;

/**
 * 头像预览
 */
public class AvatarPreviewActivity extends BaseActivity {

    private CircleGestureImageView imageView;
    private View mask;

    @Override
    public int getLayoutId() {
        return R.layout.activity_avatar_preview;
    }

    @Override
    public void initView() {
        StatusBarUtil.applyTranslucent(this, true);

        imageView = findViewById(R.id.pre_image);
        mask = findViewById(R.id.pre_mask);

        // 点击关闭
        imageView.setOnClickListener(v -> onBackPressedSupport());

        // 加载图片
        String url = "";
        if (getIntent() != null){
            url = getIntent().getStringExtra("url");
        }
        Glide.with(this)
                .load(TextUtils.isEmpty(url) ? R.drawable.ic_default_avatar : url)
                .error(R.drawable.ic_default_avatar)
                .into(imageView);
        // Both stay hidden until the first animation update makes them visible, so the image never
        // appears at full size before the enter animation places it.
        imageView.setVisibility(View.INVISIBLE);
        mask.setVisibility(View.INVISIBLE);
    }

    @Override
    public void loadData() {
        imageView.getPositionAnimator().addPositionUpdateListener(this::onAnimationUpdate);
        // Waiting for draw (and layout) event
        // 等待绘制（和布局）事件
        runOnNextDraw(() -> enterFromPosition(true));
    }

    private void postNextFrame(Runnable r) {
        // Waits 17 ms, about one frame, instead of running the task right away.
        imageView.postDelayed(r, 17);
    }

    @Override
    public void onBackPressedSupport() {
        // Exit is started only when the animator is not already leaving, so repeated taps or back
        // presses don't restart it.
        if (!imageView.getPositionAnimator().isLeaving()) {
            imageView.getPositionAnimator().exit(true);
        }
    }

    private void enterFromPosition(boolean animate) {
        Settings settings = imageView.getController().getSettings();
        settings.setPanEnabled(true);
        settings.setDoubleTapEnabled(true);
        settings.setZoomEnabled(true);
        // The packed string from launch gives the on-screen rectangle the enter animation starts
        // from.
        ViewPosition position = ViewPosition.unpack(getIntent().getStringExtra("position"));
        imageView.getPositionAnimator().enter(position, animate);
    }

    /**
     * 启动图片大图预览
     * @param activity
     * @param url
     */
    public static void launch(Activity activity, String url, ViewPosition position) {
        Intent intent = new Intent(activity, AvatarPreviewActivity.class);
        intent.putExtra("position", position.pack());
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    private void onAnimationUpdate(float position, boolean isLeaving) {
        // Position 0 means the image sits over the source view and 1 means fully entered; only 0
        // while leaving counts as done, so 0 at the start of entering still shows the views.
        boolean atPosition = position == 0f && isLeaving;

        mask.setAlpha(position);
        mask.setVisibility(atPosition ? View.INVISIBLE : View.VISIBLE);
        imageView.setVisibility(atPosition ? View.INVISIBLE : View.VISIBLE);

        if (atPosition) {
            // Back at the source, bounds are turned off and the state is pinned at 0 without
            // animating; the activity then finishes one frame later with no transition.
            imageView.getController().getSettings().disableBounds();
            imageView.getPositionAnimator().setState(0f, false, false);
            postNextFrame(() -> {
                finish();
                overridePendingTransition(0, 0);
            });
        }
    }

    private void runOnNextDraw(Runnable r) {
        imageView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so it handles only the first
                        // pre-draw; returning true lets that draw go ahead.
                        imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        postNextFrame(r);
                        return true;
                    }
                });
        // Forces a draw pass so the pre-draw listener fires even when nothing else asks for a
        // redraw.
        imageView.invalidate();
    }

}
