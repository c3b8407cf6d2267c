/*
 * Drives a photo edit screen that shows the picked images in a ViewPager2, with a horizontal
 * filter strip, an aspect-ratio tab bar and draggable text tags. initView injects the routed
 * extras (mediaList, draft) and binds the views, and loadData then wires the adapters and
 * listeners. While the user edits, tags live as child views of randomDragTagLayout. getTags copies
 * them into DraftStore by index, and loadTags rebuilds them from it. Tapping next saves the tags,
 * writes each image as a JPEG on an IO thread (scaled to the chosen aspect), records the paths in
 * DraftStore, then opens PublishActivity and finishes.
 */
package com.norrezo.shortvideo.ui.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.service.EditService;
import com.luck.picture.lib.tools.BitmapUtils;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.tag.RandomDragTagLayout;
import com.dorbero.base.mei.widget.tag.RandomDragTagView;
import com.dorbero.base.mei.widget.tag.TagModel;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.ui.adapter.FilterAdapter;
import com.norrezo.shortvideo.ui.publish.PublishActivity;

import common.statusbar.StatusBarUtil;
import app.api.Router;
import app.dialog.LoadingDialog;
import app.draft.store.DraftStore;
import common.util.FilePathUtils;
import util.BitmapSaver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.JvmField;

@Route(path = "/edit/detail")
public class EditDetailActivity extends BaseActivity {
    @BindView(R.id.filter_recycler)
    public RecyclerView filterRecycler;
    public LinearLayoutManager filterLayoutManager;
    public FilterAdapter filterAdapter;
    @BindView(R.id.view_pager2)
    public ViewPager2 viewPager2;
    @BindView(R.id.tv_next)
    public RadiusTextView tvNext;
    @BindView(R.id.seek_bar)
    public SeekBar seekBar;
    @BindView(R.id.tv_percent)
    public TextView tvPercent;

    @BindView(R.id.tag_layout)
    public LinearLayout tagLayout;
    @BindView(R.id.random_drag_tag_layout)
    public RandomDragTagLayout randomDragTagLayout;
    @BindView(R.id.tv_tag_delete)
    public TextView tvTagDelete;
    @BindView(R.id.aspect_tab)
    public SegmentTabLayout aspectTab;
    @BindView(R.id.aspect_layout)
    public RadiusLinearLayout aspectLayout;
    /**
     * Tab order matters: saveAndPublish treats index 0 as keep-original, 1 as 16:9 and 2 as
     * square.
     */
    public String[] aspectRatios = {"3:4", "16:9", "1:1"};

    /**
     * Filled by ARouter.inject in initView from the "media_list" extra, so it must run before
     * loadData reads it.
     */
    @Autowired(name = "media_list")
    public ArrayList<LocalMedia> mediaList = new ArrayList<>();
    public EditPicAdapter picAdapter;
    /**
     * Per-position edited bitmaps taken from EditService; the filter listener restores from it
     * when the "none" filter is picked.
     */
    public SparseArray<Bitmap> editBitmaps;
    @Autowired(name = "draftStr")
    @JvmField
    public String draft = "";

    public LoadingDialog loadingDialog;

    /**
     * Index of the image whose tags and bitmap are being edited; used as the DraftStore key in
     * saveCurrentTags.
     */
    public int selectedIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_detail;
    }

    @Override
    public void loadData() {
        editBitmaps = EditService.getInstance().getEditBitmapArray();
        SparseArray<EditEntity> editMap = new SparseArray<>(mediaList.size());
        // Starts each editing session with empty tag and path stores so leftovers from an earlier
        // pass are not published.
        DraftStore.getInstance().clearTags();
        DraftStore.getInstance().clearPaths();

        picAdapter = new EditPicAdapter();
        viewPager2.setAdapter(picAdapter);
        // Data is set after the adapter is attached so the pager renders every picked image
        // immediately.
        picAdapter.setNewData(mediaList);

        filterLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(filterLayoutManager);
        filterAdapter = new FilterAdapter(this);
        filterRecycler.setAdapter(filterAdapter);
        filterAdapter.setListener((v, position) -> {

            scrollFilterTo(position);
            // Filter 0 hides the strength bar and swaps the edited bitmap for the current image
            // back in, if one exists, then redraws just that page.
            if (position == 0) {
                seekBar.setVisibility(View.GONE);
                if (editBitmaps.get(selectedIndex) != null) {
                    mediaList.get(selectedIndex).originBitmap = editBitmaps.get(selectedIndex);
                    picAdapter.notifyItemChanged(selectedIndex);
                }

            }
            return false;
        });
        // Page counter starts at the first image, e.g. "1/3" for three picks.
        tvPercent.setText("1/" + mediaList.size());


        // Opens the tag search screen; its answer arrives in onActivityResult under request code
        // 111.
        tagLayout.setOnClickListener(v -> Router.instance.openTagSearch(EditDetailActivity.this));

        tvNext.setOnClickListener(v -> {
            // Disabled and covered by a fresh loading dialog so a second tap cannot start a second
            // save while the first is running.
            tvNext.setEnabled(false);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(EditDetailActivity.this);
            loadingDialog.show();
            saveAndPublish();
        });

        aspectTab.setTabData(aspectRatios);
        aspectTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (picAdapter != null) {
                    picAdapter.setSelectedIndex(position);

                }
                // Tags are stored under index 0 before the layout changes shape, then reloaded
                // after the layout has re-measured (post), so their percent positions map onto the
                // new size.
                DraftStore.getInstance().putTags(0, getTags());
                randomDragTagLayout.changeAspect(position);

                randomDragTagLayout.post(() -> loadTags(0));
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Snapshots every RandomDragTagView child as a TagModel with its text, flip state and position
     * as a fraction of the layout, skipping other children.
     */
    public final List<TagModel> getTags() {
        List<TagModel> tags = new ArrayList<>();
        for (int i = 0; i < randomDragTagLayout.getChildCount(); i++) {
            View childAt = randomDragTagLayout.getChildAt(i);
            if (childAt instanceof RandomDragTagView) {
                RandomDragTagView tagView = ((RandomDragTagView) childAt);
                TagModel tagModel = new TagModel();
                tagModel.isUp = tagView.isReversed();
                tagModel.text = tagView.getTagText();
                tagModel.x = tagView.getPercentTransX();
                tagModel.y = tagView.getPercentTransY();
                tags.add(tagModel);
            }

        }
        return tags;
    }


    /**
     * Runs after an 800 ms delay, with the file writes on the IO scheduler and the navigation back
     * on the main thread. Tags are saved first, so DraftStore holds them when buildEditList runs.
     */
    public final void saveAndPublish() {
        saveCurrentTags();
        Observable.just("")
                .delay(800, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .map(str -> {
                    for (LocalMedia localMedia : mediaList) {
                        Bitmap bitmap = null;

                        // Tab index is read for each image, but all images get the same treatment
                        // since nothing changes the tab during the loop.
                        int tabIndex = aspectTab.getCurrentTab();
                        int W = BitmapUtils.getScreenWidth(activity);
                        if (tabIndex == 0) {
                            bitmap = localMedia.originBitmap;
                        } else if (tabIndex == 1 || tabIndex == 2) {


                            // Height follows the width: at W = 1080, tab 1 gives 1080 * 9 / 16 =
                            // 607 (integer division), and tab 2 gives 1080 x 1080.
                            int H = tabIndex == 1 ? W * 9 / 16 : W;
                            bitmap = BitmapUtils.getScaleBitmap(localMedia.originBitmap, W, H);

                        }

                        if (bitmap != null) {
                            try {
                                // The name is the current time in milliseconds. On Android 10 (Q)
                                // and later the app-specific Pictures directory is used instead of
                                // the shared image directory.
                                String path = FilePathUtils.getImageDir() + System.currentTimeMillis();
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    path = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + System.currentTimeMillis();
                                }
                                // The path is registered before the write, so DraftStore's path
                                // order follows mediaList order.
                                DraftStore.getInstance().addPath(path);
                                BitmapSaver.save(bitmap, path, Bitmap.CompressFormat.JPEG);
                            } catch (Exception e) {
                            }

                        }
                    }
                    return "";
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe((t) -> {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // buildEditList runs before paths and tags are cleared, so it sees this pass's
                    // data. CLEAR_TOP and finish leave PublishActivity as the next screen.
                    DraftStore.getInstance().buildEditList();
                    DraftStore.getInstance().clearPaths();
                    DraftStore.getInstance().clearTags();
                    Intent intent = new Intent(this, PublishActivity.class);
                    intent.putExtra("draft", draft);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                });
    }

    public void saveCurrentTags() {
        DraftStore.getInstance().putTags(selectedIndex, getTags());
    }


    @Override
    public void initView() {
        // ARouter injection has to happen before loadData reads mediaList and draft, and
        // ButterKnife binding has to happen before any view field is touched.
        StatusBarUtil.setColor(this, true, getResources().getColor(R.color.main_bg));
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count. Code 111 adds the returned tag at the layout's centre
        // (0.5, 0.5), unflipped, with the delete zone shown only while it is dragged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // result of the tag search screen
                case 111:
                    String tag = data.getStringExtra("tag");
                    if (!TextUtils.isEmpty(tag)) {
                        randomDragTagLayout.addTag(tag, 0.5f, 0.5f, false, new RandomDragTagView.OnDeleteAreaListener() {
                            @Override
                            public void hideDeleteArea() {
                                tvTagDelete.setVisibility(View.GONE);
                            }

                            @Override
                            public void showDeleteArea() {
                                tvTagDelete.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                    break;
            }
        }

    }


    public void onBack(View view) {
        finish();
    }

    /**
     * Clears the layout and re-adds every stored tag for the index, giving each one the same
     * delete-zone listener that new tags get.
     */
    public final void loadTags(int index) {
        randomDragTagLayout.removeAllViews();
        List<TagModel> tagModels = DraftStore.getInstance().getTags(index);
        for (TagModel tagModel : tagModels) {
            randomDragTagLayout.addTag(tagModel.text, tagModel.x, tagModel.y, tagModel.isUp, new RandomDragTagView.OnDeleteAreaListener() {
                @Override
                public void hideDeleteArea() {
                    tvTagDelete.setVisibility(View.GONE);
                }

                @Override
                public void showDeleteArea() {
                    tvTagDelete.setVisibility(View.VISIBLE);
                }
            });
        }

    }


    // Scrolls the filter list so that the chosen item ends up near the middle.
    public void scrollFilterTo(int position) {
        if (filterLayoutManager == null || filterRecycler == null) return;
        int firstItem = filterLayoutManager.findFirstVisibleItemPosition();
        int lastItem = filterLayoutManager.findLastVisibleItemPosition();
        // Picks the item to bring to the left edge so that the chosen one sits mid-strip. With
        // items 2 to 8 visible and position 10, move = 10 - 3 = 7. The result is clamped to the
        // valid item range.
        int move = position - (lastItem - firstItem) / 2;
        if (move <= 0) {
            move = 0;
        } else if (move >= filterAdapter.getItemCount() - 1) {
            move = filterAdapter.getItemCount() - 1;
        }
        try {
            // For a target at or before the first visible item (e.g. move 0, first 0), the strip
            // scrolls by minus that child's left offset. For a visible target, it scrolls by the
            // child's left, indexed relative to firstItem. For anything else it falls back to
            // smoothScrollToPosition.
            if (move <= firstItem) {
                int top = filterRecycler.getChildAt(firstItem - move).getLeft();
                filterRecycler.smoothScrollBy(-top, 0);
            } else if (move <= lastItem) {
                int top = filterRecycler.getChildAt(move - firstItem).getLeft();
                filterRecycler.smoothScrollBy(top, 0);
            } else {
                filterRecycler.smoothScrollToPosition(move);
            }
        } catch (Exception e) {
        }
    }

}
