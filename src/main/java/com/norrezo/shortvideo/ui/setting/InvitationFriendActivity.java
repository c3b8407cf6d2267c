/*
 * Shows the user's invitation code and offers ways to share it. loadData fills in the spaced-out
 * code text and wires every click. The copy button puts the raw code on the clipboard, while the
 * three share entries set shareToWeChat and open InviteShareDialog through shareInvite. When the
 * dialog is confirmed, its callback copies a full invite message and, depending on that flag,
 * either opens the first share target through SocialUtil or launches an installed app by package
 * name.
 */
package com.norrezo.shortvideo.ui.setting;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusLinearLayout;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.utils.SocialUtil;
import com.norrezo.shortvideo.widget.FullWidthImageView;

import app.alipay.ApiErrorHandler;
import app.dialog.InviteShareDialog;
import app.setting.InvitationShareCallback;
import common.statusbar.StatusBarUtil;
import app.api.AppConfig;
import common.util.ClipboardUtil;
import common.util.toast.ToastUtil;

/**
 * <p>
 * 邀请好友
 * </p>
 */

@Route(path = "/user/invitation")
public class InvitationFriendActivity extends BaseActivity {
    @BindView(R.id.back_layout)
    public RadiusLinearLayout backLayout;
    @BindView(R.id.iv_header)
    public FullWidthImageView ivHeader;
    @BindView(R.id.tv_copy)
    public RadiusTextView tvCopy;
    @BindView(R.id.tv_invite_copy)
    public TextView tvInviteCopy;
    @BindView(R.id.iv_imme_invite)
    public ImageView ivImmeInvite;
    @BindView(R.id.tv_wechat)
    public TextView tvWechat;
    @BindView(R.id.tv_qq)
    public TextView tvQq;

    /**
     * Shared between the click handlers and the dialog callback. It is read when the dialog is
     * confirmed, so the entry tapped last decides the target.
     */
    public boolean shareToWeChat = true;

    @Override
    public void initView() {
        StatusBarUtil.setTransparent(this, true);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

    }

    @Override
    public void loadData() {
        backLayout.setOnClickListener(v -> InvitationFriendActivity.this.finish());
        tvInviteCopy.setText(getInviteCodeText());
        tvCopy.setOnClickListener(v -> {
            ClipboardUtil.copy(AppConfig.getInstance().getInviteCode());
            ToastUtil.show("复制成功");
        });
        tvWechat.setOnClickListener(v -> {
            shareToWeChat = true;
            shareInvite();
        });
        tvQq.setOnClickListener(v -> {
            shareToWeChat = false;
            shareInvite();
        });
        ivImmeInvite.setOnClickListener(v -> {
            shareToWeChat = true;
            shareInvite();
        });
    }

    public final String getInviteCodeText() {
        String s = AppConfig.getInstance().getInviteCode().trim();
        // Inserts a space after every full group of three: "ABC12345" becomes "ABC 123 45", and a
        // six-character code ends with a trailing space.
        return "：" + s.replaceAll("(.{3})", "$1 ");
    }

    public final String getInviteMessage() {
        // String.replace swaps every literal occurrence of "code" in the template, without regex.
        return MyApplication.inviteText.replace("code",AppConfig.getInstance().getInviteCode());
    }

    public final void shareInvite() {
        InviteShareDialog shareDialog = new InviteShareDialog(activity, dialog -> {
            dialog.dismiss();
            ClipboardUtil.copy(getInviteMessage());
            if (shareToWeChat) {
                SocialUtil.INSTANCE.socialHelper.openWX(activity, new InvitationShareCallback(InvitationFriendActivity.this));
            } else {
                ToastUtil.show("已复制，快去QQ粘贴邀请好友吧~");
                // Without the install check, getLaunchIntentForPackage would return null and
                // startActivity would throw.
                if (ApiErrorHandler.isAppInstalled(activity, "com.tencent.mobileqq")) {
                    startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq"));
                }
            }
        });
        shareDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_friend;
    }
}
