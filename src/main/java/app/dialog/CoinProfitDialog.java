/*
 * Shows the earned coin count in large primary-coloured text with a single close button.
 */
package app.dialog;

import android.app.Activity;

import app.ui.view.dialog.base.BaseDialog;

/**
 * "Coins earned" popup shown after every reward.
 */
public class CoinProfitDialog extends BaseDialog {
    /**
     * Kept public so callers can read the amount after showing the dialog.
     */
    public final int coins;

    public CoinProfitDialog(Activity activity, int coins) {
        super(activity);
        this.coins = coins;
        addTitle("恭喜获得");
        addText("+" + coins + "金币", 26, COLOR_PRIMARY);
        addButtons(null, null, "开心收下", v -> dismiss());
    }
}
