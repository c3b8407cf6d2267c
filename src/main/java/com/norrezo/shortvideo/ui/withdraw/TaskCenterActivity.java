/*
 * Hosts a task-list fragment under a shared title bar and checks notification permission before
 * the screen is left. loadData sets the title and adds the fragment once. It also restyles the
 * right-side button as plain black text that opens a share dialog. Both the back action and the
 * system back go through onBack. onBack either finishes at once or, when notifications are off,
 * first asks the user.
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
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import app.alipay.ApiErrorHandler;
import app.dialog.ConfirmDialog;
import app.dialog.ShareDialog;
import common.statusbar.StatusBarUtil;
import app.ui.view.dialog.base.BaseDialog;

@Route(path = "/task/center")
public class TaskCenterActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;

    @BindView(R.id.tv_title)
    public TextView tvTitle;

    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;

    @Override
    public int getLayoutId() {
        return R.layout.common_title_container;
    }

    @Override
    public void loadData() {
        tvTitle.setText("任务中心");
        // Checked so that a restored fragment is reused rather than added a second time.
        if (findFragment(TaskCenterListFragment.class) == null) {
            addFragment(R.id.layout_content, TaskCenterListFragment.newInstance());
        }

        tvRightNext.setVisibility(View.VISIBLE);
        tvRightNext.setText("联系客服");
        // A background color of 0 and a stroke width of 0 strip the button's fill and outline, so
        // it reads as plain black text.
        tvRightNext.getDelegate().setBackgroundColor(0);
        tvRightNext.getDelegate().setStrokeWidth(0);
        tvRightNext.getDelegate().setTextColorRes(R.color.black);

        tvRightNext.setOnClickListener(view -> {
            ShareDialog dialog = new ShareDialog(activity);
            dialog.show();
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBar(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    public void onBack(View view) {
        // A choice is asked for only when notifications are off. Cancel dismisses the dialog and
        // finishes the activity. Confirm dismisses it and opens the notification settings, and the
        // activity stays open.
        if (!ApiErrorHandler.isNotificationEnabled(activity)) {
            //未开启通知权限
            ConfirmDialog dialog = new ConfirmDialog(activity, "开启消息通知\n时刻关注任务动态");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(BaseDialog dialog) {
                    dialog.dismiss();
                    TaskCenterActivity.this.finish();
                }

                @Override
                public void onConfirm(BaseDialog dialog) {
                    dialog.dismiss();
                    ApiErrorHandler.openNotificationSettings(activity);
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressedSupport() {
        // System back is routed through onBack so it gets the same notification prompt. ivBack is
        // only the View argument, and onBack does not read it.
        onBack(ivBack);
    }
}
