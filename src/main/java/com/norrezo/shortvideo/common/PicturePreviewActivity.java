/*
 * Pages through a list of picture urls full screen, entering from and leaving to the tapped
 * thumbnail with a position animation. loadData reads the urls, start index, packed ViewPosition
 * and tag from the intent. It then builds the adapter with a listener that fades the overlay and
 * finishes on leave, and shows the start page. Each page change updates currentIndex and the
 * counter and posts a SynchronizePosEvent carrying the tag and the new position. The action button
 * and the back press both act on currentIndex.
 */
package com.norrezo.shortvideo.common;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.commons.DepthPageTransformer;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.event.SynchronizePosEvent;
import com.norrezo.shortvideo.ui.adapter.PicturePreviewAdapter;

import com.alexvasilkov.gestures.animation.ViewPosition;
import lib.core.android.base.util.picture.PictureActionHandler;
import common.statusbar.StatusBarUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片大图预览
 */
public class PicturePreviewActivity extends BaseActivity {

    private TextView counterView;
    private View overlay;
    private TextView actionButton;

    private ViewPager viewPager;
    private PicturePreviewAdapter adapter;

    private ArrayList<String> pictures = new ArrayList<>();
    private int currentIndex = 0;
    /**
     * Stays 0 when the intent has no "index".
     */
    private int startIndex;
    private ViewPosition positionInfo;
    private String tag;

    @Override
    public void initView() {
        StatusBarUtil.applyTranslucent(this, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void loadData() {
        // get data
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("data")) {
                pictures = intent.getStringArrayListExtra("data");
            }
            if (intent.hasExtra("index")) {
                startIndex = intent.getIntExtra("index", 0);
                currentIndex = startIndex;
            }
            if (intent.hasExtra("position")) {
                positionInfo = ViewPosition.unpack(getIntent().getStringExtra("position"));
            }
            if (intent.hasExtra("tag")) {
                tag = intent.getStringExtra("tag");
            }
        }
        // Guards against a null list from getStringArrayListExtra, so every later size() and get()
        // call has a list to work on.
        if (pictures == null) {
            pictures = new ArrayList<>();
        }

        actionButton = findViewById(R.id.pre_action_button);
        counterView = findViewById(R.id.tv_title);
        overlay = findViewById(R.id.pre_overlay);

        // init image viewPager
        viewPager = findViewById(R.id.pre_view_pager);
        // The overlay alpha follows the animation position; once leaving starts, the overlay hides
        // and the activity finishes at once with no transition.
        adapter = new PicturePreviewAdapter(pictures, viewPager, positionInfo, (position, isLeaving) -> {
            overlay.setAlpha(position);
            overlay.setVisibility(isLeaving ? View.INVISIBLE : View.VISIBLE);
            if (isLeaving) {
                finish();
                overridePendingTransition(0, 0);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // The offscreen limit equals the list size, so every page stays created while paging.
        viewPager.setOffscreenPageLimit(pictures.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Shows a 1-based count: position 2 of 5 pictures reads "3/5".
                counterView.setText((position + 1) + "/" + pictures.size());
                EventBus.getDefault().post(new SynchronizePosEvent(tag, position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        actionButton.setOnClickListener(v -> PictureActionHandler.handle(tag, pictures.get(currentIndex)));
        // The counter is set directly because onPageSelected does not fire when startIndex is 0,
        // the page already shown.
        viewPager.setCurrentItem(startIndex);
        counterView.setText((startIndex + 1) + "/" + pictures.size());
    }

    @Override
    public void onBackPressedSupport() {
        // With pictures, back starts the exit animation of the current page, and the adapter
        // listener finishes the activity; an empty list falls back to default back handling.
        if (pictures.size() > 0) {
            GestureImageView imageView = PicturePreviewAdapter.getImageView(adapter.getPageItem(currentIndex));
            if (!imageView.getPositionAnimator().isLeaving()) {
                imageView.getPositionAnimator().exit(true);
            }
        } else {
            super.onBackPressedSupport();
        }

    }
}
