/*
 * Shows the level and the coin amount. Claiming closes the dialog and then reports only the level;
 * the days value appears in the text and nowhere else.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Reached a watch level: claiming closes the dialog and reports the level to the listener.
 */
public class RewardLevelDialog extends BaseDialog {
    public RewardLevelDialog(Activity activity, int level, int days, OnLevelListener listener) {
        super(activity);
        addTitle("恭喜达到第" + level + "级");
        addText("观看视频可领取 " + days + " 金币");
        addButtons("放弃", v -> dismiss(), "领取", v -> {
            // Closed before the callback, so the listener can show another dialog or a video
            // straight away.
            dismiss();
            if (listener != null) listener.onLevel(level);
        });
    }

    public interface OnLevelListener {
        void onLevel(int level);
    }
}
