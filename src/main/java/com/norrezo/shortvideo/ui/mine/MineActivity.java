/*
 * Opens a single-image picker when the layout's view is tapped and uploads the chosen image. The
 * picker returns under request 188, and onActivityResult stores the selection and passes the path
 * of its first entry to UploadManager.
 */
package com.norrezo.shortvideo.ui.mine;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norrezo.shortvideo.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.dorbero.base.mei.base.BaseActivity;

import modules.base.core.common.manager.UploadManager;
import modules.base.core.common.util.ImageEngines;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ws/mine")
public class MineActivity extends BaseActivity {

    /**
     * The last selection; passed back through selectionMedia so the picker opens with it already
     * selected.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();


    @Override
    public void loadData() {
        findViewById(R.id.view).setOnClickListener(view -> openPictureSelector());
    }

    public final void openPictureSelector() {
        // Picks exactly one image, with the camera allowed, GIFs included and thumbnails at
        // 160x160; the result arrives in onActivityResult under request 188.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(ImageEngines.create())
                .theme(R.style.picture_white_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .previewImage(true)
                .isCamera(true)
                .glideOverride(160, 160)
                .previewEggs(true)
                .isGif(true)
                .selectionMedia(selectedMedia)
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Replaces the stored selection with the returned list, then uploads the path
                    // of its first entry.
                    selectedMedia = PictureSelector.obtainMultipleResult(data);
                    UploadManager.getInstance().upload(selectedMedia.get(0).getPath(), new UploadManager.UploadCallback() {
                        @Override
                        public void onFailure(String error) {

                        }

                        @Override
                        public void onSuccess(String headerUrl) {

                        }
                    });
                    break;
            }
        }
    }


    @Override
    public void initView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine;
    }
}
