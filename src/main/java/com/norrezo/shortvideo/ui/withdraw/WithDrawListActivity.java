/*
 * Hosts the withdrawal-history screen registered with ARouter at "/withdraw/list". initView sets a
 * white status bar, binds the back icon and title with ButterKnife, sets the title text and places
 * a WithdrawListFragment into fl_container, which loads the records itself. loadData does nothing
 * here.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;

import common.statusbar.StatusBarUtil;

@Route(path = "/withdraw/list")
public class WithDrawListActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.common_title_container;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this,true,getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        tvTitle.setText("提现明细");
        // Adds the fragment only when none is already attached, so a recreated activity whose
        // fragment was restored does not get a second copy.
        if (findFragment(WithdrawListFragment.class) == null) {
            addFragment(R.id.fl_container, WithdrawListFragment.newInstance());
        }
    }

    public void onBack(View v){
        finish();
    }
    @Override
    public void loadData() {

    }
}
