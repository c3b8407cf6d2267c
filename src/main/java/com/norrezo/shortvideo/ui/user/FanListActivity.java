/*
 * Screen behind the /user/fan_list route that shows either a follower list or a following list in
 * fl_container, chosen by the type extra. initView binds views and injects userId and listType,
 * and loadData then sets the title and adds the matching fragment, so loadData depends on initView
 * having run first.
 */
package com.norrezo.shortvideo.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import common.statusbar.StatusBarUtil;

import kotlin.jvm.JvmField;

@Route(path = "/user/fan_list")
public class FanListActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_fan_list;
    }

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;


    @BindView(R.id.tv_save_draft)
    public RadiusTextView tvSaveDraft;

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
    public void loadData() {
        // listType 0 gives the fan title and FanListFragment; any other value, not only 1, gives
        // the follow title and FollowListFragment.
        tvTitle.setText(listType == 0 ? "粉丝" : "我的关注");
        // The fragment is added only when findFragment finds no FanListFragment already attached.
        FanListFragment fragment = findFragment(FanListFragment.class);
        if (fragment == null) {
            addFragment(R.id.fl_container, listType == 0 ? FanListFragment.newInstance() : FollowListFragment.newInstance());
        }

    }

    /**
     * 类型：0粉丝，1关注
     */
    @Autowired(name = "type")
    @JvmField
    public int listType = 0;

    /**
     * 用户id
     */
    @Autowired(name = "userId")
    @JvmField
    public String userId;

    /**
     * The container that receives the list fragment in loadData.
     */
    @BindView(R.id.fl_container)
    public FrameLayout flContainer;
}
