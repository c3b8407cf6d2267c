/*
 * Builds a fixed-text warning in its constructor; taps outside do not close it and its single
 * button only dismisses, so showing it blocks nothing by itself.
 */
package lib.app.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Risk environment found (root, emulator, hook frameworks): withdrawals are refused.
 */
public class RiskWarningDialog extends BaseDialog {
    public RiskWarningDialog(Activity activity) {
        super(activity);
        setCanceledOnTouchOutside(false);
        addTitle("风险提示");
        addText("检测到您的设备存在风险环境，暂无法提现。请卸载相关插件后重试。");
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
