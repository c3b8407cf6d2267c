/*
 * Shows the prize name and two choices. Each button hands the dialog to the matching listener
 * method, or just closes it when there is no listener. isKs only changes the hint line.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Turntable prize: the user may watch a video to claim it or ask for help (invite code).
 */
public class LuckyWheelDialog extends BaseDialog {
    public LuckyWheelDialog(Activity activity, String name, boolean isKs, WheelListener listener) {
        super(activity);
        addTitle("恭喜抽中");
        // A null name shows as an empty line, not the text "null".
        addText(name == null ? "" : name, 20, COLOR_PRIMARY);
        addText(isKs ? "观看视频领取快手助力奖励" : "观看视频即可领取奖励");
        // Left button for asking for help, right button for the video. Neither closes the dialog
        // itself when a listener is set.
        addButtons("求助好友", v -> {
            if (listener != null) listener.onHelp(this); else dismiss();
        }, "看视频领取", v -> {
            if (listener != null) listener.onWatchVideo(this); else dismiss();
        });
    }

    public interface WheelListener {
        void onWatchVideo(BaseDialog dialog);

        void onHelp(BaseDialog dialog);
    }
}
