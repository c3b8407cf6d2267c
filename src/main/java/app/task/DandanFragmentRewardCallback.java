/*
 * Reward-video callback for DandanVideoListFragment. When a reward arrives, it opens a
 * CoinProfitDialog with the coin count on the fragment's activity; closing and errors do nothing.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;

public class DandanFragmentRewardCallback implements RewardVideoManager.RewardCallback {
    public final DandanVideoListFragment fragment;
    public DandanFragmentRewardCallback(DandanVideoListFragment fragment) {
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
