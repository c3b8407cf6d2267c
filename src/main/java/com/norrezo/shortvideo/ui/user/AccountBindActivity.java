/*
 * Account and security screen that shows whether a phone, WX and Alipay login are bound, starts
 * binding for whichever is missing, and deletes the account after confirmation. Row status is
 * redrawn from the cached user info in AppConfig on each onResume and after each successful bind.
 * Both third-party flows follow one path: showProgress, get a credential from the provider's SDK,
 * send it to the server, then handleBindResult saves the returned user and refreshes the rows.
 * progressDialog is the one shared piece of state, and each failure callback shown here closes it.
 */
package com.norrezo.shortvideo.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.utils.SocialUtil;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;
import app.ui.view.dialog.base.BaseDialog;

import app.api.Router;
import app.api.ApiService;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.alipay.AlipayHelper;
import app.alipay.ApiErrorHandler;

import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.entities.ThirdInfoEntity;

@Route(path = "/user/account_bind")
public class AccountBindActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.layout_phone)
    public LinearLayout layoutPhone;
    @BindView(R.id.tv_bind_phone)
    public TextView tvBindPhone;
    @BindView(R.id.layout_wx)
    public LinearLayout layoutWx;
    @BindView(R.id.tv_bind_wx)
    public TextView tvBindWx;
    @BindView(R.id.layout_zfb)
    public LinearLayout layoutZfb;
    @BindView(R.id.tv_bind_zfb)
    public TextView tvBindZfb;
    @BindView(R.id.tv_logout)
    public TextView tvLogout;


    @Override
    public int getLayoutId() {
        return R.layout.activity_account_bind;
    }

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
        tvTitle.setText("账号与安全");

        // Reachable only while no phone is bound, since refreshBindStatus disables this view
        // otherwise; the row is redrawn in onResume when the user comes back.
        tvBindPhone.setOnClickListener(v -> {
            Router.INSTANCE.openRegister(2);
        });

        tvBindWx.setOnClickListener(v -> {
            bindWeixin();
        });

        tvBindZfb.setOnClickListener(v -> {
            bindAlipay();
        });

        tvLogout.setOnClickListener(v -> {
            logout();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing on each return to the screen lets changes saved to AppConfig elsewhere show up
        // here.
        refreshBindStatus();
    }

    public final void bindWeixin() {
        // The dialog stays up across the SDK step; errors close it here, while success leaves
        // closing to the server callbacks.
        showProgress();
        SocialUtil.INSTANCE.socialHelper.loginWX(activity, new SocialLoginCallback() {
            @Override
            public void loginSuccess(ThirdInfoEntity thirdInfoEntity) {
                // On success the dialog stays open until bindThirdParty's request answers.
                bindThirdParty(thirdInfoEntity);
            }

            @Override
            public void socialError(String s) {
                ToastUtil.show(s);
                dismissProgress();
            }
        });
    }


    public final void bindAlipay() {
        showProgress();
        AlipayHelper.getInstance().auth(activity, new AlipayHelper.AuthCallback() {

            @Override
            public void onFail() {
                dismissProgress();
                // Authorization failure shows a toast; nothing is sent to the server.
                ToastUtil.show("授权失败");
            }

            @Override
            public void onSuccess(String aliAuthCode) {
                bindAlipayAuthCode(aliAuthCode);
            }
        });
    }

    public final void bindAlipayAuthCode(String aliAuthCode) {
        ApiService.getInstance()
                .loginByAliAuth(aliAuthCode, false, new HttpCallback<String>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(String s) {
                        dismissProgress();
                        handleBindResult(s);
                    }
                });
    }

    /**
     * Sends the WX profile through wxLogin; the reply goes to handleBindResult, while a request
     * error only closes the dialog and shows no message.
     */
    public final void bindThirdParty(ThirdInfoEntity thirdInfoEntity) {
        thirdInfoEntity.setSynchronization(false);
        ApiService.getInstance()
                .wxLogin(thirdInfoEntity, new HttpCallback<String>() {
                    @Override
                    public void onError(ApiException e) {
                        dismissProgress();
                    }

                    @Override
                    public void onSuccess(String s) {
                        dismissProgress();
                        handleBindResult(s);
                    }
                });
    }

    public final void logout() {
        // Nothing is sent until the user confirms; cancel only closes the dialog.
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, "确定注销账号？");
        confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onCancel(BaseDialog baseDialog) {
                baseDialog.dismiss();
            }

            @Override
            public void onConfirm(BaseDialog baseDialog) {
                ApiService.getInstance()
                        .eraseUser(new HttpCallback<String>() {
                            @Override
                            public void onError(ApiException e) {
                                // The dialog closes on both outcomes, and on failure
                                // ApiErrorHandler.logout is not called, so the session stays as it
                                // was.
                                baseDialog.dismiss();
                                ToastUtil.show("注销失败~");
                            }

                            @Override
                            public void onSuccess(String s) {
                                baseDialog.dismiss();
                                // After the server deletes the account, the local sign-out is
                                // handed to ApiErrorHandler.logout.
                                ApiErrorHandler.logout(activity);
                                ToastUtil.show("注销成功~");
                            }
                        });
            }
        });
        confirmDialog.show();
    }

    public LoadingDialog progressDialog;

    public final void showProgress() {
        // Closing any open dialog first keeps a repeated tap from leaving an older dialog on
        // screen with no reference left to dismiss it.
        dismissProgress();
        progressDialog = new LoadingDialog(activity);
        progressDialog.show();
    }

    public final void dismissProgress() {
        // Does nothing when no dialog exists yet, which showProgress relies on at its first call.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public final void refreshBindStatus() {
        UserInfoEntity userInfoEntity = AppConfig.getInstance().getUserInfo();
        // With no cached user, the rows keep whatever the layout set.
        if (userInfoEntity != null) {
            // Each row follows one rule: an empty field means unbound, so it shows the bind prompt
            // in action color with an arrow and stays clickable; otherwise it shows the masked
            // number or nickname in gray with no arrow and is disabled.
            boolean canBindPhone = TextUtils.isEmpty(userInfoEntity.mobile);
            tvBindPhone.setText(canBindPhone ? "去绑定" : maskPhone(userInfoEntity.mobile));
            tvBindPhone.setTextColor(getResources().getColor(canBindPhone ? R.color.text_action : R.color.text_gray));
            tvBindPhone.setCompoundDrawablesWithIntrinsicBounds(0, 0, canBindPhone ? R.mipmap.ic_arrow_right : 0, 0);
            tvBindPhone.setEnabled(canBindPhone);

            boolean canBindWx = TextUtils.isEmpty(userInfoEntity.wxOpenId);
            tvBindWx.setText(canBindWx ? "去绑定" : getNicknameOrDefault(userInfoEntity.wxNickname));
            tvBindWx.setTextColor(getResources().getColor(canBindWx ? R.color.text_action : R.color.text_gray));
            tvBindWx.setCompoundDrawablesWithIntrinsicBounds(0, 0, canBindWx ? R.mipmap.ic_arrow_right : 0, 0);
            tvBindWx.setEnabled(canBindWx);

            boolean canBindZfb = TextUtils.isEmpty(userInfoEntity.alipayUserId);
            // Same rule with the conditions inverted; the result matches the two rows above.
            tvBindZfb.setText(!canBindZfb ? getNicknameOrDefault(userInfoEntity.alipayNickname) : "去绑定");
            tvBindZfb.setTextColor(getResources().getColor(!canBindZfb ? R.color.text_gray : R.color.text_action));
            tvBindZfb.setCompoundDrawablesWithIntrinsicBounds(0, 0, !canBindZfb ? 0 : R.mipmap.ic_arrow_right, 0);
            tvBindZfb.setEnabled(canBindZfb);
        }
    }

    public final String maskPhone(String phone) {
        // Example: "12345678901" becomes "123****8901"; any other length, or 11 characters that
        // are not all digits, comes back unchanged because the pattern does not match.
        return phone.length() == 11 ? phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : phone;
    }

    public final String getNicknameOrDefault(String nickname) {
        return TextUtils.isEmpty(nickname) ? "无昵称" : nickname;
    }

    public final void handleBindResult(String s) {
        Result<UserInfoEntity> result = ParseJsonUtils
                .parseDataToResult(s, UserInfoEntity.class);
        // A successful reply without data counts as failure and shows the server's message.
        if (result.isOk() && result.data != null) {
            // Keeps the current token when the reply omits one, so saving the new user info does
            // not drop the session.
            if (TextUtils.isEmpty(result.data.token)) {
                result.data.token = AppConfig.getInstance().getToken();
            }
            // Order matters: the user is saved before the header is rebuilt and before
            // refreshBindStatus reads AppConfig again.
            AppConfig.getInstance().saveUserInfo(result.data);
            BaseApplication.addHttpTokenHeader();

            refreshBindStatus();

            ToastUtil.show("绑定成功~");
        } else {
            ToastUtil.show(result.getMsg());
        }
    }

}
