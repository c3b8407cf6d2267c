/*
 * Settings screen registered with the router under "/user/setting": it shows a list of rows and
 * switches, hides the account-only rows when no user is logged in, and sends every row tap through
 * one onClick switch keyed on view id. ButterKnife.bind in initView attaches
 * SettingActivity_ViewBinding, which fills the @BindView fields and wires the @OnClick ids. The
 * three switches save their state as the user changes them. onResume reloads them from the system
 * notification state and shared preferences, so they match again after the user returns from
 * elsewhere.
 */
package com.norrezo.shortvideo.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.dorbero.base.mei.widget.switchbutton.SwitchButton;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.ui.login.EnvironmentConstantActivity;
import com.tencent.bugly.beta.Beta;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import modules.http.client.callback.HttpCallback;
import app.ui.view.dialog.base.BaseDialog;
import common.util.ScreenUtils;
import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import app.api.ApiService;
import app.api.Router;
import app.dialog.ConfirmDialog;
import app.dialog.ShareDialog;
import app.alipay.ApiErrorHandler;

/**
 * 设置
 */
@Route(path = "/user/setting")
public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.iv_head)
    public View ivHead;
    @BindView(R.id.tv_replace_avatar)
    public RadiusTextView tvReplaceAvatar;
    @BindView(R.id.layout_edit_info)
    public LinearLayout layoutEditInfo;
    @BindView(R.id.layout_account)
    public LinearLayout layoutAccount;
    @BindView(R.id.layout_notification)
    public LinearLayout layoutNotification;
    @BindView(R.id.layout_privacy)
    public LinearLayout layoutPrivacy;
    @BindView(R.id.layout_general)
    public LinearLayout layoutGeneral;
    @BindView(R.id.layout_update)
    public LinearLayout layoutUpdate;
    @BindView(R.id.layout_suggest)
    public LinearLayout layoutSuggest;
    @BindView(R.id.layout_about)
    public LinearLayout layoutAbout;
    @BindView(R.id.layout_cache)
    public LinearLayout layoutCache;
    @BindView(R.id.notify_sb)
    public SwitchButton notifySb;
    @BindView(R.id.layout_invite)
    public LinearLayout layoutInvite;
    @BindView(R.id.layout_novel)
    public LinearLayout layoutNovel;
    @BindView(R.id.notify_ad)
    public SwitchButton notifyAd;
    @BindView(R.id.notify_push)
    public SwitchButton notifyPush;

    /**
     * Layout for this screen; it must contain every id that SettingActivity_ViewBinding looks up,
     * because each lookup there is required and throws when the view is missing.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.app_white));
        // Fills the @BindView fields and attaches the click listeners; any code that reads those
        // fields depends on this call having run first.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

    }

    @Override
    public void loadData() {

        // With no logged-in user, every row that needs an account is hidden: invite fans, edit
        // info, invite, suggestion, exit, tv_dialog and account cancellation.
        boolean isLogin = AppConfig.getInstance().isLoggedIn();
        if (!isLogin) {
            // These rows are found by id rather than through fields because several of them
            // (layout_invite_fans, tv_exit, tv_dialog, tv_cancel_account) have no bound field.
            findViewById(R.id.layout_invite_fans).setVisibility(View.GONE);
            findViewById(R.id.layout_edit_info).setVisibility(View.GONE);
            layoutInvite.setVisibility(View.GONE);
            findViewById(R.id.layout_suggest).setVisibility(View.GONE);
            findViewById(R.id.tv_exit).setVisibility(View.GONE);
            findViewById(R.id.tv_dialog).setVisibility(View.GONE);
            findViewById(R.id.tv_cancel_account).setVisibility(View.GONE);
        } else {
            // When logged in, the invite row follows MyApplication.isCJBVersion: hidden when it is
            // true, shown when it is false.
            layoutInvite.setVisibility(MyApplication.isCJBVersion ? View.GONE : View.VISIBLE);
        }

        tvTitle.setText("设置");
        // A long press on the title opens the environment screen only while
        // BaseApplication.isDebug is true; returning false leaves the long press unconsumed.
        tvTitle.setOnLongClickListener(v -> {
            if (BaseApplication.isDebug) {
                startActivity(new Intent(activity, EnvironmentConstantActivity.class));
            }
            return false;
        });
        tvReplaceAvatar.setText("version " + ScreenUtils.getVersionName(activity));

        // Turning the switch on while system notifications are off sends the user to the system
        // notification settings; turning it off changes nothing. onResume then resets the switch
        // to the real system state.
        notifySb.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked && !ApiErrorHandler.isNotificationEnabled(activity)) {
                ApiErrorHandler.openNotificationSettings(activity);
            }
        });

        // The ad and push choices are stored as booleans under "personal_ad" and "personal_push";
        // onResume reads the same keys, so the keys here and there must stay identical.
        notifyAd.setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.setBoolean(activity, "personal_ad", isChecked));
        notifyPush.setOnCheckedChangeListener((buttonView, isChecked) -> SpUtils.setBoolean(activity, "personal_push", isChecked));


    }

    public void onBack(View view) {
        finish();
    }


    /**
     * One handler for every id in this annotation; SettingActivity_ViewBinding forwards each of
     * these views' clicks here through a debouncing listener, and the switch picks the action by
     * the clicked view's id.
     */
    @OnClick({R.id.tv_replace_avatar, R.id.layout_edit_info, R.id.layout_account, R.id.layout_notification, R.id.layout_privacy, R.id.layout_general,
            R.id.layout_update, R.id.layout_suggest, R.id.layout_about, R.id.layout_cache, R.id.tv_exit, R.id.layout_share, R.id.layout_invite, R.id.tv_cancel_account, R.id.layout_invite_fans, R.id.layout_novel})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_replace_avatar:
                break;
            case R.id.layout_edit_info:
                Router.instance.openEditInfo();
                break;
            case R.id.layout_account:
                break;
            case R.id.layout_notification:

                break;
            case R.id.layout_privacy:
                break;
            case R.id.layout_general:

                break;
            case R.id.layout_update:
                // In graphic mode no remote check runs and a fixed up-to-date toast is shown;
                // otherwise Bugly's Beta.checkUpgrade performs the upgrade check.
                if (MyApplication.isGraphicMode()) {
                    ToastUtil.showToast("当前已是最新版本");
                } else {
                    Beta.checkUpgrade();
                }
                break;
            case R.id.layout_suggest:
                Router.instance.openFeedback();
                break;
            case R.id.layout_about:
                Router.instance.openAbout();
                break;
            case R.id.layout_cache: {
                ToastUtil.showToast("缓存已清空");
                break;
            }
            case R.id.tv_exit: {
                // Logout needs confirmation first; the dialog is dismissed before
                // ApiErrorHandler.logout runs.
                ConfirmDialog exitDialog = new ConfirmDialog(activity);
                exitDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        dialog.dismiss();
                        ApiErrorHandler.logout(SettingActivity.this.activity);
                    }
                });
                exitDialog.show();

                break;
            }
            case R.id.layout_invite:
                Router.instance.openInvitation();

                break;
            case R.id.layout_share: {
                ShareDialog dialog = new ShareDialog(activity);
                dialog.show();
                break;
            }
            case R.id.tv_cancel_account:
                // The confirm dialog stays on screen while the eraseUser request runs and is
                // dismissed only in its callback: on error with a failure toast, on success after
                // the local logout.
                ConfirmDialog confirmDialog = new ConfirmDialog(this.activity, "确定注销账号？");
                confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        ApiService.getInstance().eraseUser(new HttpCallback<String>() {
                            @Override
                            public void onError(ApiException e) {
                                dialog.dismiss();
                                ToastUtil.showToast("注销失败~");
                            }

                            @Override
                            public void onSuccess(String s) {
                                dialog.dismiss();
                                // The local logout happens only after a successful server erase; a
                                // failed request leaves the session as it was.
                                ApiErrorHandler.logout(SettingActivity.this.activity);
                                ToastUtil.showToast("注销成功~");
                            }
                        });
                    }
                });
                confirmDialog.show();
                break;
            case R.id.layout_novel:
                Router.instance.navigateFromContext(this.activity);
                break;
            case R.id.layout_invite_fans:
                Router.instance.openInviteInput();
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so that changes made in system settings while this screen was
        // in the background show up in the switches.
        notifySb.setChecked(ApiErrorHandler.isNotificationEnabled(activity));
        notifyAd.setChecked(SpUtils.getBoolean(activity, "personal_ad"));
        notifyPush.setChecked(SpUtils.getBoolean(activity, "personal_push"));
    }
}
