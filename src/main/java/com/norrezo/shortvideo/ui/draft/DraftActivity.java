package com.norrezo.shortvideo.ui.draft;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.msdk.adapter.ks.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import common.statusbar.StatusBarUtil;

@Route(path = "/user/draft")
public class DraftActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(2131296742)
    public FrameLayout flContainer;
    @BindView(2131296864)
    public ImageView ivBack;
    @BindView(2131298900)
    public RadiusTextView tvRightNext;

    @Override
    public void loadData() {
        // Adds the list fragment only when none is found, so one list stays in the container.
        DraftListFragment fragment = findFragment(DraftListFragment.class);
        if (fragment == null) {
            addFragment(2131296742, DraftListFragment.newInstance());
        }
        tvTitle.setText("草稿箱");
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(2131099895));
        // Fills the @BindView fields; they stay null until this runs.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return 2131492991;
    }

    public void onBack(View v) {
        finish();
    }


}
