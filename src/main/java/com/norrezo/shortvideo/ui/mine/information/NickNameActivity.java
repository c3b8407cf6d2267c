/*
 * Lets the user edit a nickname and hands it back to the caller as the "name" result extra, with
 * no network call. The original name arrives through ARouter injection. After each edit, a text
 * watcher decides whether the done button is enabled and updates a counter measured against 20
 * characters. The button's click acts only while submitEnabled is true.
 */
package com.norrezo.shortvideo.ui.mine.information;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseActivity;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.dorbero.base.mei.widget.radius.RadiusTextView;

import common.statusbar.StatusBarUtil;
import lib.tools.util.KeyboardUtils;

import kotlin.jvm.JvmField;

/**
 * 修改昵称
 *
 */
@Route(path = "/user/nickname")
public class NickNameActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.et_name)
    public RadiusEditText etName;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_num)
    public TextView tvNum;
    @Autowired(name = "name")
    @JvmField
    public String nickName = "";

    /**
     * Written only by applyButtonStyle; the done button's click handler reads it before returning
     * a result.
     */
    public boolean submitEnabled = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_nick_name;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void loadData() {
        tvTitle.setText("修改昵称");
        tvRightNext.setText("完成");
        applyButtonStyle(false);
        tvRightNext.setVisibility(View.VISIBLE);
        // The watcher is attached after this setText, so the preset name triggers no check and the
        // button stays disabled from the call above until the user edits.
        etName.setText(nickName);
        // Starting counter; for example, "Tom" shows 17.
        tvNum.setText(20 - nickName.length() + "");
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables only text of at least 2 characters that differs from the original name.
                // With an original of "Tom", both "Tom" and "T" stay disabled while "Tim" enables.
                // Length is counted untrimmed, so spaces count.
                if (TextUtils.isEmpty(editable) || nickName.equals(editable.toString()) || editable.length() < 2) {
                    applyButtonStyle(false);
                } else {
                    applyButtonStyle(true);
                }
                int num = 20 - editable.length();
                // Because of the absolute value, 23 characters show 3, the same as 17 characters.
                tvNum.setText(Math.abs(num) + "");
                ivClear.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        });
        tvRightNext.setOnClickListener(v -> {
            if (submitEnabled) {
                Intent intent = new Intent();
                // The returned name is trimmed even though the enable check used the untrimmed
                // text.
                intent.putExtra("name", etName.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        etName.postDelayed(() -> {
            KeyboardUtils.showKeyboard(activity, etName);
        }, 400);
        etName.setSelection(etName.getText().length());
    }

    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_clear)
    public void onClick() {
        etName.setText("");
    }

    /**
     * Records the state for the click handler and clears both backgrounds to color 0. The state
     * then shows only through bold text, colored #ab8349 when enabled and #999999 otherwise.
     */
    public final void applyButtonStyle(boolean enabled) {
        submitEnabled = enabled;
        tvRightNext.getDelegate().setBackgroundColor(0);
        tvRightNext.getDelegate().setBackgroundPressedColor(0);
        tvRightNext.getDelegate().init();
        tvRightNext.getPaint().setFakeBoldText(true);
        tvRightNext.setTextColor(Color.parseColor(enabled ? "#ab8349" : "#999999"));
    }
}
