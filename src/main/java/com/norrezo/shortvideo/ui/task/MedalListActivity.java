/*
 * Opens the medal list screen through the router path and shows MedalListFragment in a shared
 * title-and-container layout.
 */
package com.norrezo.shortvideo.ui.task;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;

import common.statusbar.StatusBarUtil;

@Route(path = "/task/medallist")
public class MedalListActivity extends BaseActivity {

    public TextView mTitle;

    @Override
    public void loadData() {
        // Adds the fragment only if none is found, so a recreated activity keeps its restored
        // fragment instead of gaining a second one.
        MedalListFragment fragment = findFragment(MedalListFragment.class);
        if (fragment == null) {
            addFragment(R.id.fl_container, MedalListFragment.newInstance());
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        mTitle = findViewById(R.id.tv_title);
        mTitle.setText("勋章福利");
    }

    public void onBack(View view) {
        finish();
    }
    @Override
    public int getLayoutId() {
        return R.layout.common_title_container;
    }
}
