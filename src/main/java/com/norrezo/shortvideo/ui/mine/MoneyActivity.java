/*
 * Shows a simple screen reached through ARouter at /mine/money, setting its title and a white
 * status bar and closing when onBack is called.
 */
package com.norrezo.shortvideo.ui.mine;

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

@Route(path="/mine/money")
public class MoneyActivity extends BaseActivity {


	@Override
	public void loadData() {
		tvTitle.setText("零钱");
	}


	/**
	 * tvTitle is set only by ButterKnife.bind here, so loadData relies on this running first;
	 * binding also happens before ARouter injection.
	 */
	@Override
	public void initView() {
		StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
		ButterKnife.bind(this);
		ARouter.getInstance().inject(this);
	}

	public void onBack(View view) {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_money;
	}

	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.iv_back)
	ImageView ivBack;

}
