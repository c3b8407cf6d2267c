/*
 * Lets the user edit a profile introduction and save it to the server. initView binds the views
 * and has ARouter fill desc from the launching intent, and loadData then fills the editor and
 * keeps the clear icon and the done button's colors in step with the text. A tap on the done
 * button calls submitDesc, which posts the trimmed text as briefIntroduction. Once the server
 * accepts it, the text goes back to the caller as the "desc" result extra and the screen closes.
 */
package com.norrezo.shortvideo.ui.mine.information;

import android.content.Intent;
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
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.dorbero.base.mei.widget.radius.RadiusEditText;
import com.dorbero.base.mei.widget.radius.RadiusTextView;
import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import common.statusbar.StatusBarUtil;
import lib.tools.util.KeyboardUtils;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

import java.util.HashMap;

import kotlin.jvm.JvmField;

import org.json.JSONObject;

/**
 * 修改简介
 *
 */
@Route(path = "/user/desc_edit")
public class DescEditActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.et_desc)
    public RadiusEditText etDesc;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    /**
     * Starts empty, but injection overwrites it with the "desc" extra, which getStringExtra
     * returns as null when the caller passed none.
     */
    @Autowired(name = "desc")
    @JvmField
    public String desc = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_desc_edit;
    }

    @Override
    public void initView() {
        StatusBarUtil.setStatusBarColor(this, true, getResources().getColor(R.color.white));
        // Views are bound first so the fields loadData uses are set, and inject then fills desc,
        // so both steps must run before loadData reads desc.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void loadData() {
        tvTitle.setText("简介");
        tvRightNext.setText("完成");
        tvRightNext.setVisibility(View.VISIBLE);
        // The watcher is attached before setText(desc) below, so the starting text already runs
        // this callback; for example, an empty desc hides the clear icon and gives the button its
        // disabled color.
        etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
                // The icon follows the raw length but the button follows the trimmed text, so "
                // " shows the clear icon while the button keeps its disabled color.
                applyButtonStyle(!TextUtils.isEmpty(editable.toString().trim()));
            }
        });
        etDesc.setText(desc);
        // Opens the keyboard 400 ms later on the UI thread, after loadData has returned.
        etDesc.postDelayed(() -> {
            KeyboardUtils.showKeyboard(activity, etDesc);
        }, 400);
        etDesc.setSelection(etDesc.getText().length());
        // The button color does not block taps, so this handler repeats the trimmed-empty check
        // and ignores blank input.
        tvRightNext.setOnClickListener(v -> {
            String content = etDesc.getText().toString().trim();
            if (!TextUtils.isEmpty(content)) {
                submitDesc(content);
            }
        });
    }

    public void onBack(View view) {
        finish();
    }

    @OnClick(R.id.iv_clear)
    public void onClick() {
        etDesc.setText("");
    }

    /**
     * Changes only colors: the normal and pressed backgrounds both get theme_main when enabled and
     * btn_disabled otherwise, and the delegate's init() is called after both are set.
     */
    public final void applyButtonStyle(boolean enabled) {
        if (enabled) {
            // 可点击状态
            tvRightNext.getDelegate().setBackgroundColor(getResources().getColor(R.color.theme_main));
            tvRightNext.getDelegate().setBackgroundPressedColor(getResources().getColor(R.color.theme_main));
        } else {
            // 不可点击状态
            tvRightNext.getDelegate().setBackgroundColor(getResources().getColor(R.color.btn_disabled));
            tvRightNext.getDelegate().setBackgroundPressedColor(getResources().getColor(R.color.btn_disabled));
        }
        tvRightNext.getDelegate().init();
    }

    /**
     * Sends {"briefIntroduction": content} through setUserInfo. On an ok result the caller
     * receives content as "desc" with RESULT_OK; on a not-ok result the server's message is shown
     * and the screen stays open for another try.
     */
    public final void submitDesc(String content) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("briefIntroduction", content);
        JSONObject jsonObject = new JSONObject(params);
        String json = jsonObject.toString();
        ApiService.getInstance().setUserInfo(json, new HttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result<String> mResult = ParseJsonUtils.parseDataToResult(result, String.class);
                if (mResult.isOk()) {
                    Intent intent = new Intent();
                    intent.putExtra("desc", content);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtil.show(mResult.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
                ToastUtil.show("修改失败");
                finish();
            }
        });
    }
}
