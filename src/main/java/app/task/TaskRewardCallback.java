/*
 * Reward-video callback for the task screen. A reward shows a CoinProfitDialog on the base
 * activity, then sets TaskManager's setSignInDiaDouble flag to true using the activity's sign
 * context.
 */
package app.task;

import com.norrezo.shortvideo.ui.task.TaskActivity;

import ads.mediation.RewardVideoManager;
import app.dialog.CoinProfitDialog;
import app.feature.TaskManager;

public class TaskRewardCallback implements RewardVideoManager.RewardCallback {
    public final TaskActivity activity;
    public TaskRewardCallback(TaskActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReward(int rewardCoins) {
        new CoinProfitDialog(TaskActivity.getBaseActivity(activity), rewardCoins).show();
        TaskManager.getInstance().setSignInDiaDouble(TaskActivity.getSignContext(activity), true);

    }

    @Override
    public void onClose() {

    }

    @Override
    public void onError() {

    }
}
