/*
 * Builds a fixed-text notice in its constructor; its single button only dismisses, and the request
 * itself is neither read nor changed.
 */
package lib.app.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * A withdraw request is already being processed.
 */
public class WithdrawSubmitDialog extends BaseDialog {
    public WithdrawSubmitDialog(Activity activity) {
        super(activity);
        addTitle("提现审核中");
        addText("您的提现申请已提交，请耐心等待审核");
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
