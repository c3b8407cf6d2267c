/*
 * A confirm-style dialog for the store-rating task. The upload button closes it and then runs the
 * given action. A null action just closes it.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Store-rating task: explains the task and runs the action (pick the screenshot) on "去上传".
 */
public class ActionDialog extends BaseDialog {
    public ActionDialog(Activity activity, Runnable action) {
        super(activity);
        addTitle("应用商店好评");
        addText("前往应用商店给我们五星好评，截图上传审核通过后即可获得金币奖励");
        addButtons("取消", v -> dismiss(), "去上传", v -> {
            // Dismissing first lets the action open a picker without this dialog on top.
            dismiss();
            if (action != null) action.run();
        });
    }
}
