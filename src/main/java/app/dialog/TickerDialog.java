/*
 * Shows a chest reward text. Open hands the dialog to the listener, or just closes it when there
 * is no listener. Cancel always closes it.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Treasure chest: shows the coin amount; "开启宝箱" hands the dialog to the listener.
 */
public class TickerDialog extends BaseDialog {
    public TickerDialog(Activity activity, CharSequence goldText, OnOpenListener listener) {
        super(activity);
        addTitle("宝箱奖励");
        // goldText may be styled text. A null value shows as an empty line.
        addText(goldText == null ? "" : goldText, 26, COLOR_PRIMARY);
        addButtons("取消", v -> dismiss(), "开启宝箱", v -> {
            if (listener != null) listener.onOpen(this); else dismiss();
        });
    }

    /**
     * The listener owns the dialog after the tap and should dismiss it when it is done.
     */
    public interface OnOpenListener {
        void onOpen(BaseDialog dialog);
    }
}
