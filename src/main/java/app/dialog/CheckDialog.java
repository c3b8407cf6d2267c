/*
 * A reminder shown before a reward video. The confirm button closes it and then runs the callback.
 * Cancel only closes it.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Shown before a reward video: watching the whole video earns the reward; confirm runs the callback.
 */
public class CheckDialog extends BaseDialog {
    public CheckDialog(Activity activity, Runnable onConfirm) {
        super(activity);
        addTitle("温馨提示");
        addText("完整观看视频后即可领取奖励，中途退出将无法获得金币");
        addButtons("取消", v -> dismiss(), "观看视频", v -> {
            // A null callback leaves confirm as a plain close.
            dismiss();
            if (onConfirm != null) onConfirm.run();
        });
    }
}
