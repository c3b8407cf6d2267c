/*
 * Builds a non-cancelable consent dialog whose two buttons call the current listener, or just
 * dismiss when no listener is set.
 */
package lib.video.app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * First-use agreement (user agreement / privacy policy). "同意" calls onAgree, "不同意" calls onRefuse (which
 * defaults to onDisagree); the caller dismisses the dialog.
 */
public class WelcomeDialog extends BaseDialog {
    /**
     * All three setters write this one field, and Callback and OnActionListener are Listener
     * subtypes, so the setter called last wins.
     */
    public Listener listener;

    public WelcomeDialog(Activity activity) {
        super(activity);
        // Back cannot close the dialog, so the user must pick one of the two buttons.
        setCancelable(false);
        addTitle("用户协议与隐私政策");
        addText("欢迎使用！请您在使用前仔细阅读《用户协议》和《隐私政策》。我们将严格按照协议保护您的个人信息。");
        addButtons("不同意", v -> {
            if (listener != null) listener.onRefuse(this); else dismiss();
        }, "同意", v -> {
            if (listener != null) listener.onAgree(this); else dismiss();
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallback(Callback callback) {
        this.listener = callback;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onAgree(BaseDialog dialog);

        default void onDisagree(BaseDialog dialog) {
            dialog.dismiss();
        }

        default void onRefuse(BaseDialog dialog) {
            // By default refusing just dismisses, so an implementer that overrides neither refusal
            // method only has to handle agreement.
            onDisagree(dialog);
        }
    }

    public interface Callback extends Listener {
    }

    public interface OnActionListener extends Listener {
    }
}
