/*
 * Builds a fixed-text notice in its constructor; its single button only dismisses, and the dialog
 * reads no account state itself.
 */
package modules.app.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Account notice shown by MainActivity on resume for a logged-in user flagged by the server.
 */
public class PromptDialog extends BaseDialog {
    public PromptDialog(Activity activity) {
        super(activity);
        addTitle("温馨提示");
        addText("您的账号存在异常，已提交注销申请。如有疑问请联系客服。");
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
