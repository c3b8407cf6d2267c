/*
 * Lets the user enter a friend's invitation code and sends it with ApiService.bindParent, handing
 * the result to InvitationBindCallback. All setup happens in initView after binding, and loadData
 * is left empty.
 */
package com.norrezo.shortvideo.ui.setting;

import android.text.TextUtils;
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
import app.setting.InvitationBindCallback;
import common.statusbar.StatusBarUtil;

/**
 * 邀请码输入
 */
@Route(path = "/user/input_invite")
public class InputInvitationActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_right_next)
    public RadiusTextView tvRightNext;
    @BindView(R.id.iv_invite)
    public ImageView ivInvite;
    @BindView(R.id.et_code)
    public RadiusEditText etCode;
    @BindView(R.id.tv_submit)
    public RadiusTextView tvSubmit;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, true, getResources().getColor(R.color.white));
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        // Runs after ButterKnife.bind, which is what makes tvTitle and etCode non-null here.
        tvTitle.setText("输入邀请码");
        // The hint is blanked while the field has focus and restored when focus leaves.
        etCode.setOnFocusChangeListener((v, hasFocus) -> etCode.setHint(hasFocus ? "" : "输入好友的邀请码，可得100金币"));

        tvSubmit.setOnClickListener(v -> {
            // bindParent
            String code = etCode.getText().toString().trim();
            // The code is trimmed and then every space character is removed, so " abc 123 "
            // becomes "abc123". An empty code skips the removal but is still passed to bindParent.
            if (!TextUtils.isEmpty(code)) {
                code = code.replaceAll(" ", "");
            }
            ApiService.getInstance().bindParent(code, new InvitationBindCallback(InputInvitationActivity.this));

        });
    }

    @Override
    public void loadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_invitation;
    }

    public void onBack(View view) {
        finish();
    }

    /**
     * Returns the activity field that the given instance inherits from BaseActivity.
     */
    public static BaseActivity getHostActivity(InputInvitationActivity inputInvitationActivity) {
        return inputInvitationActivity.activity;
    }
}
