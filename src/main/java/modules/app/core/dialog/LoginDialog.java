/*
 * Builds one of two prompts, depending on whether a listener is given. requestCode is stored for
 * the listener to read, and the one-argument constructor gives code 0 and the login prompt.
 */
package modules.app.core.dialog;

import android.app.Activity;

import app.api.Router;
import app.ui.view.dialog.base.BaseDialog;

/**
 * "Log in / watch to earn" prompt. Without a listener the button opens the login screen; with one it hands
 * the dialog to the listener (which shows a reward video for requestCode).
 */
public class LoginDialog extends BaseDialog {
    public final int requestCode;

    public LoginDialog(Activity activity) {
        this(activity, 0, null);
    }

    public LoginDialog(Activity activity, int requestCode, Listener listener) {
        super(activity);
        this.requestCode = requestCode;
        if (listener == null) {
            addTitle("登录领金币");
            addText("登录后即可领取金币奖励");
            addButtons("取消", v -> dismiss(), "去登录", v -> {
                // The dialog is dismissed first so that it is not left open behind the login
                // screen.
                dismiss();
                Router.INSTANCE.openLogin();
            });
        } else {
            addTitle("评论成功");
            addText("看视频领取评论奖励");
            // Confirm does not dismiss; the listener has to close the dialog.
            addButtons("取消", v -> dismiss(), "看视频领取", v -> listener.onConfirm(this));
        }
    }

    public interface Listener {
        void onConfirm(BaseDialog dialog);
    }
}
