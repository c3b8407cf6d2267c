/*
 * Shows a titled header with a publish button and hosts the home article list inside the container
 * view. The two text views are looked up in initViews, and initData needs them to be set first.
 * Tapping publish checks login at the moment of the click. A logged-in user gets an image-only
 * gallery picker, and the picked media goes to the edit-detail screen. Anyone else is sent to
 * login.
 */
package com.norrezo.shortvideo.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrezo.shortvideo.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.dorbero.base.mei.base.BaseFragment;

import app.api.AppConfig;
import modules.base.core.common.util.ImageEngines;
import app.api.Router;

import java.util.ArrayList;
import java.util.List;

public class HomeGraphicFragment extends BaseFragment {

    public TextView titleView;
    public TextView publishView;


    public static HomeGraphicFragment newInstance() {

        Bundle args = new Bundle();

        HomeGraphicFragment fragment = new HomeGraphicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        titleView = findView(R.id.tv_title);
        publishView = findView(R.id.tv_publish_graphic);
    }

    @Override
    public void initData() {
        // The header labels are fixed strings set here. The publish button is made visible because
        // the layout may hide it by default.
        titleView.setText("推荐");
        publishView.setText("发布");
        publishView.setVisibility(View.VISIBLE);
        publishView.setOnClickListener(v -> {
            if (AppConfig.getInstance().isLogin()) {
                openImagePicker();
            } else {
                Router.instance.openLogin();
            }
        });

        // The list is only added when no HomeListFragment is found. This keeps a second copy from
        // stacking in the container when initData runs again.
        if (findFragment(HomeListFragment.class) == null) {
            addFragment(R.id.fl_container, HomeListFragment.newInstance());
        }
    }

    public final void openImagePicker() {
        // The picker shows images only, uses the shared image engine, and lets the user jump to
        // the editor before returning.
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .loadImageEngine(ImageEngines.createEngine())
            .isEnableJumpEdit(true)
            .forResult(new OnResultCallbackListener<LocalMedia>() {
                @Override
                public void onResult(List<LocalMedia> result) {
                    // A null result is skipped. A non-null list is cast to ArrayList and passed on
                    // with an empty second argument.
                    if (result != null) {
                        Router.instance.openEditDetail((ArrayList<LocalMedia>)result,"");
                    }
                }

                // Cancelling the picker does nothing and leaves the screen as it was.
                @Override
                public void onCancel() {

                }
            });
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_home_graphic;
    }
}
