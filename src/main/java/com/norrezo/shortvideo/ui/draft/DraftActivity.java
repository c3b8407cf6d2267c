/*
 * Hosts the draft list screen: initView sets a white status bar and binds the views and route
 * extras, and loadData places one DraftListFragment into fl_container and sets the page title.
 */
package com.norrezo.shortvideo.ui.draft;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import common.statusbar.StatusBarUtil;

@Route(path = "/user/draft")
public class DraftActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;

    @Override
    public void loadData() {
        // A new list fragment is added only when findFragment finds none, which keeps a second
        // list from being stacked in the container.
        DraftListFragment fragment = findFragment(DraftListFragment.class);
        if (fragment == null) {
            addFragment(R.id.fl_container, DraftListFragment.newInstance());
        }
        tvTitle.setText("草稿箱");
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        // Fills the @BindView fields; tvTitle is null until this runs.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_draft;
    }

    public void onBack(View v) {
        finish();
    }


}
