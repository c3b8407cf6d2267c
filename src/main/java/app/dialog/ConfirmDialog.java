/*
 * A two-button question. Each button goes to the listener when one is set, and otherwise just
 * closes the dialog.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Yes/no question; each button calls the listener with this dialog (the listener dismisses it).
 */
public class ConfirmDialog extends BaseDialog {
    /**
     * The listener is read at click time, so it may be set after construction.
     */
    public ConfirmListener listener;

    /**
     * The one-argument form asks the fixed logout question.
     */
    public ConfirmDialog(Activity activity) {
        this(activity, "确定退出登录？");
    }

    public ConfirmDialog(Activity activity, String message) {
        super(activity);
        addText(message, 16, COLOR_TEXT);
        addButtons("取消", v -> {
            // With a listener set, closing is left to it. A listener that doesn't dismiss keeps
            // the dialog open.
            if (listener != null) listener.onCancel(this); else dismiss();
        }, "确定", v -> {
            if (listener != null) listener.onConfirm(this); else dismiss();
        });
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public interface ConfirmListener {
        void onCancel(BaseDialog dialog);

        void onConfirm(BaseDialog dialog);
    }
}
