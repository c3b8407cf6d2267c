/*
 * A BaseDialog with a title, a streak line and two buttons, built entirely in the constructor.
 */
package common.video.core.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Signed in today: shows the streak; "看视频翻倍" closes the dialog and runs onWatch (reward video).
 */
public class SignDialog extends BaseDialog {
    public SignDialog(Activity activity, int signDays, Runnable onWatch) {
        super(activity);
        addTitle("签到成功");
        addText("已连续签到" + signDays + "天");
        addButtons("关闭", v -> dismiss(), "看视频翻倍", v -> {
            // Dismissed first so the dialog is already closed when onWatch runs; a null onWatch
            // just closes the dialog.
            dismiss();
            if (onWatch != null) onWatch.run();
        });
    }
}
