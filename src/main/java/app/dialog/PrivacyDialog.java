/*
 * A modal notice that the user must answer. Agreeing only closes it. Disagreeing closes it and
 * finishes the activity that was passed in.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Privacy policy update notice (shown when the server's privacy version changed). Agree closes it,
 * disagree leaves the app.
 */
public class PrivacyDialog extends BaseDialog {
    public PrivacyDialog(Activity activity) {
        super(activity);
        // Back and outside taps can't close it, so one of the two buttons has to be used.
        setCancelable(false);
        addTitle("隐私政策更新");
        addText("我们更新了《用户协议》和《隐私政策》，请您仔细阅读并确认。同意后可继续使用我们的服务。");
        addButtons("不同意", v -> {
            dismiss();
            activity.finish();
        }, "同意", v -> dismiss());
    }
}
