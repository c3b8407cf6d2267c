/*
 * Shows a titled screen that holds one permission-list fragment in the shared title-and-container
 * layout. Back simply finishes the activity.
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

import common.statusbar.StatusBarUtil;

@Route(path = "/task/permission")
public class TaskPermissionActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @Override
    public int getLayoutId() {
        return R.layout.common_title_container;
    }

    @Override
    public void loadData() {
        tvTitle.setText("权限信息");
        // The fragment is added only when absent, so a recreated activity reuses the restored one.
        if (findFragment(TaskPermissionListFragment.class) == null) {
            addFragment(R.id.layout_content, TaskPermissionListFragment.newInstance());
        }
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        // Binding fills tvTitle, which loadData then sets.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    public void onBack(View view) {
        finish();
    }
}
