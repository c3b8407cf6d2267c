/*
 * Offers a reward with a give-up button and a watch button. Give-up closes the dialog. Watch hands
 * the dialog to the listener, or closes it when there is none.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Offers the reward of the current watch level; confirm hands the dialog to the listener.
 */
public class RewardConfirmDialog extends BaseDialog {
    public RewardConfirmDialog(Activity activity, int level, OnConfirmListener listener) {
        super(activity);
        addTitle("奖励待领取");
        addText("观看视频领取 " + level + " 金币");
        addButtons("放弃", v -> dismiss(), "看视频领取", v -> {
            // The listener receives the dialog, not the level, and is responsible for closing it.
            if (listener != null) listener.onConfirm(this); else dismiss();
        });
    }

    public interface OnConfirmListener {
        void onConfirm(BaseDialog dialog);
    }
}
