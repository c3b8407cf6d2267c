/*
 * Runs an account-and-password login screen. initView binds the annotated view fields through
 * ButterKnife; loadData then restores the saved phone, builds the tappable agreement text and
 * wires the inputs. A login tap checks network, account, password and agreement in that order,
 * shows a LoadingDialog and hands the request to PasswordLoginCallback. The static
 * dismissLoadingFromActivity lets code outside the activity close that dialog. The agreement
 * checkbox is toggled through the tv_protocol click handler, and both the protocol row and the
 * check icon forward their taps to it.
 */
package com.norrezo.shortvideo.ui.login;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.R;
import com.norrezo.shortvideo.video.player.IconFontTextView;
import com.norrezo.shortvideo.widget.WSURLSpan;

import lib.tools.util.KeyboardUtils;
import common.util.NetworkUtils;
import common.storage.SpUtils;
import common.util.toast.ToastUtil;
import app.ui.view.dialog.base.BaseDialog;
import app.api.AppConfig;
import common.statusbar.StatusBarUtil;
import app.api.ApiService;
import app.dialog.LoadingDialog;
import lib.video.app.dialog.WelcomeDialog;
import lib.video.app.privacy.PrivacyManager;
import app.login.callback.PasswordLoginCallback;

/**
 * 登录
 */
@Route(path = "/password/login")
public class PasswordLoginActivity extends BaseActivity {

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
    @BindView(R.id.phone_layout)
    public LinearLayout phoneLayout;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.iv_clear_pass)
    public ImageView ivClearPass;
    @BindView(R.id.verify_layout)
    public LinearLayout verifyLayout;
    @BindView(R.id.tv_login)
    public RadiusTextView tvLogin;
    @BindView(R.id.tv_privacy)
    public TextView tvPrivacy;
    @BindView(R.id.cb_protocol)
    public CheckBox cbProtocol;
    @BindView(R.id.ll_protocol)
    public LinearLayout llProtocol;
    @BindView(R.id.tv_check)
    public IconFontTextView tvCheck;

    @Override
    public void loadData() {
        // The cursor goes to the end of the restored number, so typing appends to it.
        String s = AppConfig.getInstance().getSavedPhone(activity);
        if (!TextUtils.isEmpty(s)) {
            etPhone.setText(s);
            etPhone.setSelection(s.length());
        }
        tvPrivacy.setText(createPrivacyText());
        // Without LinkMovementMethod, taps on the spans built by createPrivacyText would not reach
        // them.
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());

        //手机号
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text; the password watcher below
                // does the same for its own icon.
                ivClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        ivClear.setOnClickListener(v -> etPhone.setText(""));
        // 登录密码
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClearPass.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        ivClearPass.setOnClickListener(v -> etPassword.setText(""));
        //登录按钮
        tvLogin.setOnClickListener(v -> {
            // Both inputs are trimmed before checking, so entries of only spaces count as empty. A
            // lost connection is reported before any field error, and the keyboard is hidden only
            // for the agreement prompt.
            String phone = etPhone.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();
            if (!NetworkUtils.isConnected(activity)) {
                ToastUtil.show(getString(R.string.net_error_tip));
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show("请输入账号");
                return;
            }

            if (TextUtils.isEmpty(pass)) {
                ToastUtil.show("请输入密码");
                return;
            }
            if (!cbProtocol.isChecked()) {
                KeyboardUtils.hideSoftInput(activity);
                ToastUtil.show("请勾选用户协议 | 隐私条款");
                return;
            }
            // Any dialog left from an earlier tap is closed first, so repeated taps don't stack
            // dialogs and the field holds only the newest one.
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            ApiService.getInstance().loginByAccount(phone, pass, new PasswordLoginCallback(this));
        });
        llProtocol.setOnClickListener(v -> {
            // The row and the icon reuse tv_protocol's handler via performClick, so the agreement
            // logic lives in one place.
            findViewById(R.id.tv_protocol).performClick();
        });
        tvCheck.setOnClickListener(v -> {
            findViewById(R.id.tv_protocol).performClick();
        });

        // The welcome dialog is shown until the user has agreed once
        findViewById(R.id.tv_protocol).setOnClickListener(v -> {
            // On agree, the box is checked, agreement is recorded, the flag is saved and the SDKs
            // are initialized, so later taps take the toggle branch. On disagree, the box is
            // unchecked and nothing is saved, so the dialog appears again on the next tap.
            if (!SpUtils.getBoolean(activity, "is_show_welcome_dialog")) {
                WelcomeDialog dialog = new WelcomeDialog(activity);
                dialog.setOnActionListener(new WelcomeDialog.OnActionListener() {
                    @Override
                    public void onDisagree(BaseDialog dialog) {
                        cbProtocol.setChecked(false);
                        dialog.dismiss();
                    }

                    @Override
                    public void onAgree(BaseDialog dialog) {
                        cbProtocol.setChecked(true);
                        updateCheckText();
                        PrivacyManager.getInstance().onAgreed();
                        SpUtils.putBoolean(activity, "is_show_welcome_dialog", true);
                        MyApplication.initSdks(activity.getApplicationContext());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                cbProtocol.setChecked(!cbProtocol.isChecked());
                updateCheckText();
            }
        });
        // The keyboard for the phone field is requested 400 ms after loading rather than at once.
        postDelayedOnContent(() -> KeyboardUtils.showSoftInput(activity, etPhone), 400L);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_password_login;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.statusColor));
        ButterKnife.bind(this);
        // ARouter fills any route extras for the /password/login route after the views are bound.
        ARouter.getInstance().inject(this);
    }

    /**
     * The spans use fixed offsets into R.string.ws_protocol: characters 0 to 3 link to the user
     * agreement, and 7 to the end link to the privacy policy. That text must be at least 7
     * characters long and laid out to match, or setSpan throws or links the wrong words.
     */
    public final SpannableStringBuilder createPrivacyText() {
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.ws_protocol));
        WSURLSpan userSpan = new WSURLSpan(AppConfig.USER_AGREEMENT_URL, "用户协议");
        WSURLSpan privacySpan = new WSURLSpan(AppConfig.PRIVACY_POLICY_URL, "隐私条款");
        builder.setSpan(userSpan, 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(privacySpan, 7, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }

    /**
     * Does nothing when no dialog was created or it is already hidden.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Copies the checkbox state into the icon text and its color. Nothing listens to the box, so
     * callers must invoke this after each change to cbProtocol.
     */
    public final void updateCheckText() {
        if (cbProtocol.isChecked()) {
            tvCheck.setText(getString(R.string.ws_checked));
            tvCheck.setTextColor(Color.parseColor("#FFA000"));
        } else {
            tvCheck.setText(getString(R.string.ws_un_check));
            tvCheck.setTextColor(Color.parseColor("#979797"));
        }
    }

    /**
     * Replaced on each accepted login tap and read by dismissLoadingDialog; it stays null until
     * the first such tap.
     */
    public LoadingDialog loadingDialog;

    /**
     * A static entry point that closes the loading dialog of the given activity from outside it.
     */
    public static void dismissLoadingFromActivity(PasswordLoginActivity passwordLoginActivity) {
        passwordLoginActivity.dismissLoadingDialog();
    }
}
