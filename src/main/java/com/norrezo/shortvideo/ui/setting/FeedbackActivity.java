/*
 * Collects free-text feedback and sends it with ApiService.submitAdvice. The header's right-hand
 * button doubles as the submit button: loadData labels it, starts it disabled, and attaches a text
 * watcher on the description field. The watcher calls updateSubmitButton, which keeps the
 * submitEnabled flag and the button's colors in step. The click handler checks that flag rather
 * than a view enabled state, so while disabled a tap does nothing.
 */
package com.norrezo.shortvideo.ui.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import app.api.ApiService;
import app.setting.FeedbackCallback;
import common.statusbar.StatusBarUtil;

/**
 * <p>
 * 意见反馈
 * <p>
 */
@Route(path = "/user/feedback")
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.et_desc)
    public RadiusEditText etDesc;
    /**
     * Written by updateSubmitButton and read by the submit click handler.
     */
    public boolean submitEnabled;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void loadData() {
        tvRightNext.setText("提交");
        tvRightNext.setVisibility(View.VISIBLE);

        // Sets the disabled state before the watcher exists, so it holds until the first edit.
        updateSubmitButton(false);

        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.isEmpty checks length only, so a single typed space already enables
                // submit, and clearing the field disables it again.
                updateSubmitButton(!TextUtils.isEmpty(s));
            }
        });

        tvRightNext.setOnClickListener(v -> {
            if (submitEnabled) {
                // Inside the lambda, this is still the activity, so the callback receives
                // FeedbackActivity; the text is sent untrimmed.
                ApiService.getInstance().submitAdvice(etDesc.getText().toString(), new FeedbackCallback(this));
            }
        });
    }

    public final void updateSubmitButton(boolean enabled) {
        this.submitEnabled = enabled;
        if (enabled) {
            // Normal and pressed backgrounds get the same hard-coded color resource, so pressing
            // shows no change; the disabled branch uses a second ID.
            tvRightNext.getDelegate().setBackgroundColor(getResources().getColor(2131099849));
            tvRightNext.getDelegate().setBackgroundPressedColor(getResources().getColor(2131099849));
        } else {
            tvRightNext.getDelegate().setBackgroundColor(getResources().getColor(2131099869));
            tvRightNext.getDelegate().setBackgroundPressedColor(getResources().getColor(2131099869));
        }
        tvRightNext.getDelegate().init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feedback;
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * getHostActivity and getHostContext both return the same inherited activity field.
     */
    public static BaseActivity getHostActivity(FeedbackActivity feedbackActivity) {
        return feedbackActivity.activity;
    }

    public static BaseActivity getHostContext(FeedbackActivity feedbackActivity) {
        return feedbackActivity.activity;
    }
}
