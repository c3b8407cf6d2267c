package com.norrezo.shortvideo.ui.setting;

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
import com.dorbero.base.mei.base.BaseActivity;

import app.api.AppConfig;
import app.api.Router;
import common.statusbar.StatusBarUtil;
import common.util.ScreenUtils;

/**
 * <p>
 *  关于我们
 * <p>
 */
@Route(path = "/user/about")
public class AboutActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_company_name)
    public TextView tvCompanyName;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.user_protocol)
    public LinearLayout userProtocol;
    @BindView(R.id.privacy_protocol)
    public LinearLayout privacyProtocol;

    @Override
    public void initView() {
        StatusBarUtil.setColor(this, true, getResources().getColor(R.color.white));
        // Binding must come before loadData, which uses tvTitle, tvCompanyName and tvVersion;
        // without it those fields would still be null.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void loadData() {
        tvTitle.setText("关于");
        tvCompanyName.setText("@2022 示例工作室");
        tvVersion.setText("版本  " + ScreenUtils.getVersionName(activity));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    public void onBack(View view) {
        finish();
    }

    @OnClick({R.id.user_protocol, R.id.privacy_protocol})
    public void onClick(View view) {
        // Only the two IDs named in @OnClick reach this switch, and each opens its agreement URL
        // from AppConfig; any other ID falls through to the empty default.
        switch (view.getId()) {
            case R.id.user_protocol:
                Router.INSTANCE.openWebPage(AppConfig.userProtocolUrl,"用户协议");
                break;
            case R.id.privacy_protocol:
                Router.INSTANCE.openWebPage(AppConfig.privacyProtocolUrl,"隐私条款");
                break;
            default:
        }
    }
}
