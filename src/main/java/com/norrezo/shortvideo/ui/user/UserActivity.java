/*
 * Profile screen reached through the "/user/home" route. initView lets ARouter fill userId from
 * the intent, and loadData then hosts a single UserFragment for that id in flContent.
 */
package com.norrezo.shortvideo.ui.user;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorbero.base.mei.base.BaseActivity;
import com.norrezo.shortvideo.R;

import common.statusbar.StatusBarUtil;

import kotlin.jvm.JvmField;

@Route(path = "/user/home")
public class UserActivity extends BaseActivity {

    @JvmField
    @Autowired(name = "userId")
    public String userId = "";


    @Override
    public void initView() {
        StatusBarUtil.setLightMode(this, true);
        // Must run before loadData, which passes userId to UserFragment.
        ARouter.getInstance().inject(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public void loadData() {
        // Skips adding when a UserFragment is already present, so repeated calls do not stack
        // profiles.
        if (findFragment(UserFragment.class) == null) {
            addFragment(R.id.flContent, UserFragment.newInstance(userId));

        }

    }
}
