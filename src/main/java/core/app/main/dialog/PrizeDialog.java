/*
 * The constructor builds everything through BaseDialog's add calls; a price of 50 shows as 50金币.
 */
package core.app.main.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Feed prize popup: shows the coin amount; "领取" hands the dialog to the listener.
 */
public class PrizeDialog extends BaseDialog {
    public PrizeDialog(Activity activity, int price, OnPrizeListener listener) {
        super(activity);
        addTitle("恭喜获得奖励");
        addText(price + "金币", 26, COLOR_PRIMARY);
        addButtons(null, null, "领取", v -> {
            // A listener leaves the dialog open and must dismiss it itself; without one the button
            // just closes it.
            if (listener != null) listener.onPrize(this); else dismiss();
        });
    }

    public interface OnPrizeListener {
        void onPrize(BaseDialog dialog);
    }
}
