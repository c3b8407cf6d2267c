package app.task;

import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;

/**
 * Reaches the activity through the holder's fragment. The reward amount is only shown in a dialog.
 */
public class DandanRewardCallback implements RewardVideoManager.RewardCallback {
    public final DandanVideoListFragment.VideoHolder holder;
    public DandanRewardCallback(DandanVideoListFragment.VideoHolder holder) {
        this.holder = holder;
    }
    @Override
    public void onReward(int rewardCoins) {
        // getActivity returns null once the fragment is detached.
        new CoinProfitDialog(holder.fragment.getActivity(), rewardCoins).show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
