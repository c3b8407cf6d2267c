/*
 * Reward-video callback started after a successful withdrawal; it reaches the income activity
 * through the parent WithdrawRequestCallback and shows the coin dialog for the reward amount,
 * ignoring close and error.
 */
package app.home.income;

import com.norrezo.shortvideo.ui.home.IncomeActivity;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;

public class IncomeWithdrawCallback implements RewardVideoManager.RewardCallback {
    public final WithdrawRequestCallback parent;

    public IncomeWithdrawCallback(WithdrawRequestCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onReward(int amount) {
        CoinProfitDialog dialog = new CoinProfitDialog(IncomeActivity.getDialogActivity(parent.activity), amount);
        dialog.show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
