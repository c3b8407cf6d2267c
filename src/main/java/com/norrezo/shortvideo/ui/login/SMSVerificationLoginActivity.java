/*
 * Runs a phone-number screen that signs a user in, or binds a phone to the current user, with an
 * SMS code. The user types a number, requests a code, enters it and taps the submit button; the
 * injected formType picks the send endpoint, the texts, whether consent is required and how the
 * server reply is handled. The countdown field and the Handler form a self-rescheduling
 * once-a-second timer started by startCountdown, and isCodeSent gates submission until a send has
 * succeeded. initView must run before loadData, because loadData reads the bound views and the
 * injected extras.
 */
package com.norrezo.shortvideo.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.MainActivity;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.video.player.IconFontTextView;
import com.norrezo.shortvideo.widget.WSURLSpan;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import app.base.util.FastClickGuard;
import common.statusbar.StatusBarUtil;
import ads.mediation.SplashAdManager;
import app.api.ApiService;
import app.dialog.LoadingDialog;
import lib.video.app.dialog.WelcomeDialog;
import app.alipay.ApiErrorHandler;
import app.event.LoginEvent;
import lib.tools.util.KeyboardUtils;
import common.util.NetworkUtils;
import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import app.ui.view.dialog.base.BaseDialog;
import modules.http.client.callback.HttpCallback;

import kotlin.jvm.JvmField;

import org.greenrobot.eventbus.EventBus;

/**
 * Reachable through ARouter at "/user/register"; callers pass "user_info" and "formType" extras,
 * which initView injects.
 */
@Route(path = "/user/register")
public class SMSVerificationLoginActivity extends BaseActivity {

    /**
     * View fields filled by ButterKnife.bind in initView, and null again after the binding's
     * unbind.
     */
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.tv_hint)
    public TextView tvHint;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;

    @BindView(R.id.et_verify)
    public EditText etVerify;
    @BindView(R.id.tv_get_verify)
    public TextView tvGetVerify;
    @BindView(R.id.tv_login)
    public RadiusTextView tvLogin;

    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;
    @BindView(R.id.cb_protocol)
    public CheckBox cbProtocol;
    @BindView(R.id.ll_protocol)
    public LinearLayout llProtocol;
    @BindView(R.id.verify_layout)
    public LinearLayout verifyLayout;
    @BindView(R.id.phone_layout)
    public LinearLayout phoneLayout;
    @BindView(R.id.tv_check)
    public IconFontTextView tvCheck;


    /**
     * Forwarded unchanged to dispatchLogin; with formType 0, a non-empty value switches the
     * heading to the bind-phone text.
     */
    @Autowired(name = "user_info")
    @JvmField
    public String userInfo = "";

    /**
     * 2 means bind mode (no consent row, bind texts, Result<String> reply); 0 means login via
     * sendLoginMsg; any other value uses sendSignInMsg but is otherwise handled like login.
     */
    @Autowired(name = "formType")
    @JvmField
    public int formType = 0;


    @Override
    public int getLayoutId() {
        return R.layout.login_login_new1;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white_100));
        // Binding comes first because every later step touches the bound views.
        ButterKnife.bind(this);
        // Fills userInfo and formType from the intent, so they must not be read before this call.
        ARouter.getInstance().inject(this);
    }


    /**
     * Seconds left before another code may be requested; shared by startCountdown and the handler,
     * and reset to 60 when a countdown ends.
     */
    public int countdown = 60;
    /**
     * Each message lowers countdown by one and either reposts itself one second later or ends the
     * run. From 60 the button shows 59s, 58s … 0s; the next tick takes countdown to -1, restores
     * the label, re-enables the button and resets to 60.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            countdown--;
            if (countdown < 0) {
                tvGetVerify.setText("获取验证码");
                tvGetVerify.setEnabled(true);
                countdown = 60; // 重置倒计时
            } else {
                tvGetVerify.setText(countdown + "s后重新获取验证码");
                // 发送下一秒的消息
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    @Override
    public void loadData() {
        tvGetVerify.setEnabled(true);
        // Prefills the stored number and puts the cursor at its end so typing appends.
        String phone = AppConfig.getInstance().getSavedPhone(activity);
        if (!TextUtils.isEmpty(phone)) {
            etPhone.setText(phone);
            etPhone.setSelection(phone.length());
        }
        // Heading choice: formType 0 keeps the layout's text unless userInfo is non-empty;
        // formType 2 always shows the bind text.
        if (formType == 0) {
            if (!TextUtils.isEmpty(userInfo)) {
                tvHint.setText("绑定手机号");
            }
        } else if (formType == 2) {
            tvHint.setText("绑定手机");
        }
        // In bind mode the consent row is hidden, matching the submit check that skips consent
        // when formType is 2.
        llProtocol.setVisibility(formType == 2 ? View.GONE : View.VISIBLE);
        tvLogin.setText(formType == 2 ? "绑定" : "登录");
        tvHint.setOnClickListener(v -> {
        });
        etVerify.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Auto-submits once the code reaches exactly 6 characters; the click still passes
                // every check in onClick, and each later edit back to 6 characters submits again.
                if (s.toString().length() == 6) {
                    KeyboardUtils.hideSoftInput(activity, etVerify);
                    tvLogin.performClick();
                }
            }
        });
        SpannableStringBuilder protocolText = buildPrivacyText();
        tvPrivacy.setText(protocolText);
        // LinkMovementMethod is what lets the clickable spans in tvPrivacy react to taps.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon shows only while the number is non-empty; reaching 11 characters
                // closes the keyboard.
                ivClear.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                if (editable.length() == 11) {
                    KeyboardUtils.hideSoftInput(activity, etPhone);
                }
            }
        });
        // The consent row and tvCheck both forward to ll_area_code's listener, so all three toggle
        // consent through one path.
        llProtocol.setOnClickListener(v -> findViewById(R.id.ll_area_code).performClick());

        findViewById(R.id.ll_area_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the "is_show_welcome_dialog" flag is stored, a tap opens WelcomeDialog
                // instead of toggling. Agreeing sets the flag, starts the ad and app SDKs and
                // checks the box; disagreeing only unchecks it. Once the flag is set, each tap
                // flips the box and redraws the icon.
                if (!SpUtils.getBoolean(activity, "is_show_welcome_dialog")) {
                    WelcomeDialog dialog = new WelcomeDialog(activity);
                    dialog.setCallback(new WelcomeDialog.Callback() {
                        @Override
                        public void onDisagree(BaseDialog dialog) {
                            cbProtocol.setChecked(false);
                            dialog.dismiss();
                        }

                        @Override
                        public void onAgree(BaseDialog dialog) {
                            SplashAdManager.getInstance().init();
                            cbProtocol.setChecked(true);
                            refreshProtocolText();
                            SpUtils.putBoolean(activity, "is_show_welcome_dialog", true);
                            MyApplication.initSdks(activity.getApplicationContext());
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    cbProtocol.setChecked(!cbProtocol.isChecked());
                    refreshProtocolText();
                }
            }
        });
        tvCheck.setOnClickListener(v -> {
            findViewById(R.id.ll_area_code).performClick();
        });
        // The keyboard opens after a 400 ms delay, with focus on the phone field.
        postDelayedOnContent(() -> KeyboardUtils.showSoftInput(activity, etPhone), 400);
    }

    /**
     * cbProtocol holds the consent state that submit checks; this redraws the tvCheck icon glyph
     * and color to match it.
     */
    public final void refreshProtocolText() {
        if (cbProtocol.isChecked()) {
            tvCheck.setText(getString(R.string.selected_icon));
            tvCheck.setTextColor(Color.parseColor("#FFA000"));
        } else {
            tvCheck.setText(getString(R.string.unselected_icon));
            tvCheck.setTextColor(Color.parseColor("#979797"));
        }
    }

    /**
     * Drops pending countdown messages so no tick runs after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除正在进行的倒计时回调
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Span offsets are fixed: the first link covers characters 0–6 and the second runs from 8 to
     * the end of R.string.privacy_terms. Editing or translating that string means moving these
     * offsets too.
     */
    public final SpannableStringBuilder buildPrivacyText() {
        String pre = getString(R.string.privacy_terms);
        SpannableStringBuilder builder = new SpannableStringBuilder(pre);
        WSURLSpan userSpan = new WSURLSpan(AppConfig.userProtocolUrl, "用户协议");
        WSURLSpan privacySpan = new WSURLSpan(AppConfig.privacyProtocolUrl, "隐私条款");
        builder.setSpan(userSpan, 0, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(privacySpan, 8, builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }


    public LoadingDialog loadingDialog;
    /**
     * Set true by the first successful code send and never cleared, so later submits skip the "get
     * a code" prompt.
     */
    public boolean isCodeSent = false;

    @OnClick({R.id.iv_back, R.id.iv_clear, R.id.tv_get_verify, R.id.tv_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            // Validates the number, then sends through the endpoint for formType. The countdown
            // starts only on success; a failed send leaves the button enabled and shows nothing
            // from here.
            case R.id.tv_get_verify:
                String phone = etPhone.getText().toString();
                if (!validatePhone(phone)) {
                    return;
                }
                if (formType == 0) {
                    ApiService.getInstance().sendLoginMsg(phone, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            startCountdown();
                        }

                        @Override
                        public void onError(ApiException e) {
                        }
                    });
                } else {
                    ApiService.getInstance().sendSignInMsg(phone, new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String response) {
                            startCountdown();
                        }

                        @Override
                        public void onError(ApiException e) {
                        }
                    });
                }
                break;
            case R.id.tv_login: {
                // Submit checks run in order and each stops at the first failure: fast repeat tap,
                // no network, bad number, no code sent yet, empty code, then missing consent
                // outside bind mode.
                if (FastClickGuard.isFastClick()) return;
                if (!NetworkUtils.isConnected(activity)) {
                    ToastUtil.show(getString(R.string.net_work_erro));
                    return;
                }
                String phoneLoginTxt = etPhone.getText().toString();
                if (!validatePhone(phoneLoginTxt)) {
                    return;
                }
                if (!isCodeSent) {
                    ToastUtil.show("请获取验证码");
                    return;
                }
                String verifyCode = etVerify.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show("请输入验证码");
                    return;
                }
                if (formType != 2 && !cbProtocol.isChecked()) {
                    KeyboardUtils.hideKeyboard(activity);
                    ToastUtil.show("请勾选用户协议 | 隐私条款");
                    return;
                }
                // Dismisses any dialog left from an earlier attempt before opening a new one.
                hideLoadingDialog();
                loadingDialog = new LoadingDialog(this);
                loadingDialog.show();
                // Disabling the tapped view blocks resubmission while the request runs; both
                // callbacks enable it again.
                view.setEnabled(false);
                AppConfig.getInstance().beforeLogin();
                ApiService.getInstance().dispatchLogin(formType, phoneLoginTxt, verifyCode, userInfo, new HttpCallback<String>() {
                    @Override
                    public void onError(ApiException e) {
                        hideLoadingDialog();
                        view.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(String response) {
                        view.setEnabled(true);
                        hideLoadingDialog();

                        // Bind mode expects a Result<String>; on success it writes the new number
                        // into the stored user and closes the screen, otherwise it shows the
                        // server message.
                        if (formType == 2) {
                            Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
                            if (result.isOk()) {
                                UserInfoEntity user = AppConfig.getInstance().getUserInfo();
                                user.mobile = phoneLoginTxt;
                                AppConfig.getInstance().setUserInfo(user);

                                ToastUtil.show("绑定成功");
                                finish();
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        } else {
                            // Login mode needs a successful Result with a user. It stores the
                            // user, reports the sign-in account to analytics, adds the token
                            // header, sets the push alias from userId and posts LoginEvent. It
                            // then opens MainActivity with NEW_TASK | CLEAR_TASK, which clears the
                            // existing task.
                            Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(response, UserInfoEntity.class);
                            if (result.isOk() && result.data != null) {
                                AppConfig.getInstance().setUserInfo(result.data);

                                if (result.data != null) {
                                    MobclickAgent.onProfileSignIn(result.data.account);
                                }
                                BaseApplication.addHttpTokenHeader();
                                MyApplication.setJPushAlias(getApplicationContext(), result.data.userId);
                                EventBus.getDefault().post(new LoginEvent());
                                Intent intent = new Intent(activity, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.show(result.msg);
                            }
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Called only from a successful send. It disables the button, shows the full count (60s on a
     * fresh run), schedules the first tick, marks a code as sent and recolors the submit button.
     */
    public final void startCountdown() {
        tvGetVerify.setEnabled(false);
        tvGetVerify.setText(countdown + "s后重新获取验证码");
        // 启动倒计时
        handler.sendEmptyMessageDelayed(1, 1000);
        isCodeSent = true;
        tvLogin.getDelegate().setBackgroundColor(getResources().getColor(R.color.color_ff));
    }

    /**
     * Safe to call with no dialog or an already dismissed one.
     */
    public final void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows its own toast on failure, so callers just return: an empty number gives one prompt,
     * and a number rejected by ApiErrorHandler.isMobileNumber gives another.
     */
    public final boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return false;
        }
        if (!ApiErrorHandler.isMobileNumber(phone)) {
            ToastUtil.show("请输入正确手机号");
            return false;
        }
        return true;
    }
}
