/*
 * Hosts a web page at route "/comm/web". ARouter fills url and title from the route extras, the
 * title goes into the header, and a CommWebFragment built with both is placed in the container.
 */
package com.norrezo.shortvideo.common;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;

import common.statusbar.StatusBarUtil;

@Route(path = "/comm/web")
public class CommWebActivity extends BaseActivity {

    @Autowired(name = "url")
    public String url = "";
    @Autowired(name = "title")
    public String title = "";

    private TextView titleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @Override
    public void initView() {
        StatusBarUtil.applyColor(this, true, getResources().getColor(R.color.login_bottom_color));
        // Injection runs here in initView, so url and title are filled before loadData passes them
        // on.
        ARouter.getInstance().inject(this);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
    }

    @Override
    public void loadData() {
        // The fragment is added only when none is found, so a recreated activity keeps the
        // restored fragment and doesn't stack a second one.
        if (null == findFragment(CommWebFragment.class)) {
            addFragment(R.id.fl_container, CommWebFragment.newInstance(url, title));
        }
    }

    public void onBack(View view) {
        finish();
    }

}
