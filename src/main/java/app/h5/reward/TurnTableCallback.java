/*
 * Reward-video callback for the turntable screen: a finished video calls rebindWheelSpin on the
 * activity, and an early close or an error shows the same message asking the user to rewatch. The
 * reward count passed in is not used.
 */
package app.h5.reward;

import com.norrezo.shortvideo.ui.h5.TurnTableActivity;

import ads.mediation.RewardVideoManager;

public class TurnTableCallback implements RewardVideoManager.RewardCallback {

    public final TurnTableActivity activity;

    public TurnTableCallback(TurnTableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReward(int count) {
        TurnTableActivity.rebindWheelSpin(activity);
    }

    @Override
    public void onClose() {
        TurnTableActivity.showMessage(activity, "未观看完整视频，请重新观看");
    }

    @Override
    public void onError() {
        TurnTableActivity.showMessage(activity, "未观看完整视频，请重新观看");
    }
}
