/*
 * Shows the completed round and the coin amount. Give-up closes the dialog. Watch closes it and
 * then forwards the click to the given listener.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Watch-time reward reached: "看视频领取" closes the dialog and passes the clicked view on.
 */
public class TaskRewardDialog extends BaseDialog {
    public TaskRewardDialog(Activity activity, int turnAroundHalf, int version, View.OnClickListener listener) {
        super(activity);
        addTitle("任务奖励");
        // turnAroundHalf is printed as the round number and version as the coin amount.
        addText("已完成第" + turnAroundHalf + "轮观看，看视频可领取 " + version + " 金币");
        addButtons("放弃", v -> dismiss(), "看视频领取", v -> {
            dismiss();
            // The listener receives the button view that was tapped, after the dialog has closed.
            if (listener != null) listener.onClick(v);
        });
    }
}
