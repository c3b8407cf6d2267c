/*
 * A fixed rules text with a single button that only closes the dialog.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Sign-in rules, closed with one button.
 */
public class CloseDialog extends BaseDialog {
    public CloseDialog(Activity activity) {
        super(activity);
        addTitle("签到规则");
        addText("1. 每日签到可获得金币奖励，连续签到奖励更多\n2. 中断签到将从第一天重新计算\n3. 观看视频可领取额外签到奖励");
        addButtons(null, null, "我知道了", v -> dismiss());
    }
}
