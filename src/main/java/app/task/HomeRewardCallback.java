/*
 * Reward-video callback for HomeFragment that shows a CoinProfitDialog with the rewarded coins on
 * the fragment's activity. onClose and onError take no action.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.HomeFragment;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;

public class HomeRewardCallback implements RewardVideoManager.RewardCallback {
    public final HomeFragment fragment;
    public HomeRewardCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReward(int rewardCoins) {
        new CoinProfitDialog(fragment.getActivity(), rewardCoins).show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
