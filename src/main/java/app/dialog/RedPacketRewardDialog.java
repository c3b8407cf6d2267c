/*
 * Shows the coin amount with one claim button. The button hands the dialog to the listener, or
 * just closes it when there is no listener.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Red packet offered while watching: "领取" hands the dialog to the listener.
 */
public class RedPacketRewardDialog extends BaseDialog {
    public RedPacketRewardDialog(Activity activity, int amount, OnClaimListener listener) {
        super(activity);
        addTitle("恭喜获得红包");
        addText(amount + "金币", 26, COLOR_PRIMARY);
        addButtons(null, null, "领取", v -> {
            // The listener decides when to close, so it can keep the dialog up while it claims the
            // packet.
            if (listener != null) listener.onClaim(this); else dismiss();
        });
    }

    public interface OnClaimListener {
        void onClaim(BaseDialog dialog);
    }
}
