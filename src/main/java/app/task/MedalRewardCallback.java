/*
 * Reward-video callback for one row of the medal list. On a reward it shows the coin dialog, sets
 * that row's task_status to 1 and refreshes the row, then adds the adapter's medal coins to the
 * home timer coins.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.MedalListFragment;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;
import app.feature.TaskManager;

public class MedalRewardCallback implements RewardVideoManager.RewardCallback {
    public final MedalListFragment fragment;
    public final int position;
    public MedalRewardCallback(MedalListFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onReward(int rewardCoins) {
        // A detached fragment gives null here, so the reward is dropped with no dialog and no list
        // update.
        if (fragment.getActivity() == null) return;
        new CoinProfitDialog(fragment.getActivity(), rewardCoins).show();
        // Skips the update if the list is shorter than the stored position, e.g. position 3 with 3
        // items.
        if (MedalListFragment.getAdapter(fragment).getData().size() > position) {
            MedalListFragment.getAdapter(fragment).getData().get(position).task_status = 1;
            MedalListFragment.getAdapter(fragment).notifyItemChanged(position);
            TaskManager.getInstance().addHomeTimerCoins(fragment.getActivity(), MedalListFragment.getAdapter(fragment).getMedalCoins());

        }
    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
