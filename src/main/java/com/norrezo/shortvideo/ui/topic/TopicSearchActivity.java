/*
 * Screen behind the /topic/search route that shows a title and hosts a TopicSearchListFragment in
 * fl_container, handing it the isSelect flag taken from the launch Intent. initView binds views
 * and injects the route extra, and loadData reads both tvTitle and isSelect, so it needs initView
 * to have run first. The chosen topic goes back to the caller through the fragment, not through
 * this class.
 */
package com.norrezo.shortvideo.ui.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;

import common.statusbar.StatusBarUtil;

import kotlin.jvm.JvmField;

@Route(path = "/topic/search")
public class TopicSearchActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @Autowired(name = "isSelect")
    @JvmField
    public boolean isSelect = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_topic_search;
    }

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        // Injection is what sets isSelect; without this call the fragment is always built with
        // false.
        ARouter.getInstance().inject(this);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void loadData() {
        tvTitle.setText("主题选择");
        TopicSearchListFragment fragment = findFragment(TopicSearchListFragment.class);
        // The fragment is added only when none is found, so a repeated loadData call does not
        // stack a second list.
        if (fragment == null) {
            addFragment(R.id.fl_container, TopicSearchListFragment.newInstance(isSelect));

        }
    }
}
