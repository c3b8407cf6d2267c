/*
 * Confirms a withdrawal with two buttons. Close dismisses the dialog. The other button hands the
 * dialog to the Event, or just closes it when there is none.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Withdraw request sent; the button hands the dialog to the Event (which shows a reward video).
 */
public class WithdrawSuccessDialog extends BaseDialog {
    /**
     * Kept so the Event handler can tell which item the withdrawal was for.
     */
    public final int position;

    public WithdrawSuccessDialog(Activity activity, int position, Event event) {
        super(activity);
        this.position = position;
        addTitle("提现申请成功");
        addText("预计1-3个工作日到账，看视频再领一份金币奖励");
        addButtons("关闭", v -> dismiss(), "看视频领金币", v -> {
            // The Event receives this dialog and decides when to close it.
            if (event != null) event.onEvent(this); else dismiss();
        });
    }

    public interface Event {
        void onEvent(WithdrawSuccessDialog dialog);
    }
}
