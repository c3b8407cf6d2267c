/*
 * Shows a titled screen whose content area holds one income-list fragment. A right-side button
 * opens the withdrawal list through the app router.
 */
package com.norrezo.shortvideo.ui.withdraw;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.ui.home.IncomeListFragment;

import app.api.Router;
import common.statusbar.StatusBarUtil;

@Route(path = "/withdraw/gold_detail_list")
public class GoldDetailListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;

    @Override
    public int getLayoutId() {
        // This shared title-and-container layout gives the fragment its layout_content area.
        return R.layout.common_title_container;
    }

    @Override
    public void loadData() {
        tvTitle.setText("金币明细");
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        // bind must run before tvRightNext is used further down in this method.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The fragment is added only if none of this type exists yet, so a recreated activity
        // keeps the restored one instead of stacking a second copy.
        if (findFragment(IncomeListFragment.class) == null) {
            addFragment(R.id.layout_content, IncomeListFragment.newInstance());
        }
        tvRightNext.setText("提现明细");

        tvRightNext.setOnClickListener(view -> {
            Router.instance.openWithdrawList();
        });

        // Made visible because this screen uses the right-side button.
        tvRightNext.setVisibility(View.VISIBLE);
    }

    public void onBack(View view) {
        finish();
    }
}
