package app.task;

import com.norrezo.shortvideo.ui.task.DandanVideoListFragment;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;

/**
 * Reaches the activity through the fragment held. The reward amount is only shown in a dialog.
 */
public class DandanRewardCallback implements RewardVideoManager.RewardCallback {
    public final DandanVideoListFragment holder;
    public DandanRewardCallback(DandanVideoListFragment holder) {
        this.holder = holder;
    }
    @Override
    public void onReward(int rewardCoins) {
        // getActivity returns null once the fragment is detached.
        new CoinProfitDialog(holder.getActivity(), rewardCoins).show();
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
