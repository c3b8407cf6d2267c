/*
 * Reward-video callback for one slot of the carve-up gold screen. A completed video records the
 * profit for that slot's position in LocalDataStore, advances the screen's countdown and shows the
 * coin dialog. Closing early or an error only shows a toast asking the user to watch the full
 * video again.
 */
package app.h5.reward;

import com.norrezo.shortvideo.ui.h5.CarveUpGoldBeanActivity;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;
import app.feature.LocalDataStore;
import common.util.toast.ToastUtil;

public class CarveUpGoldCallback implements RewardVideoManager.RewardCallback {

    public final CarveUpGoldBeanActivity activity;
    public final int position;

    public CarveUpGoldCallback(CarveUpGoldBeanActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onReward(int profit) {
        LocalDataStore.completeCarveUpGold(position, profit);
        CarveUpGoldBeanActivity.tickCountdown(activity);
        CoinProfitDialog profitDialog =
                new CoinProfitDialog(CarveUpGoldBeanActivity.getBaseActivity(activity), profit);
        profitDialog.show();
    }

    @Override
    public void onClose() {
        ToastUtil.show("未观看完整视频，请重新观看");
    }

    @Override
    public void onError() {
        ToastUtil.show("未观看完整视频，请重新观看");
    }
}
