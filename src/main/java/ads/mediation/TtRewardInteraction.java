/*
 * Relays events of a shown TT reward video into RewardVideoManager through its TtRewardLoader.
 * Show marks the exposure and clears clicked, a bar click sets clicked, and close runs
 * verifyAndReward with the loader's coins.
 */
package ads.mediation;

import android.os.Bundle;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import base.util.AdTracker;

public class TtRewardInteraction implements TTRewardVideoAd.RewardAdInteractionListener {
    public final TtRewardLoader loader;

    public TtRewardInteraction(TtRewardLoader ttRewardLoader) {
        loader = ttRewardLoader;
    }

    @Override
    public void onAdShow() {
        loader.manager.platform = 2;
        RewardVideoManager.clicked = false;
        loader.manager.lastExposeTime = System.currentTimeMillis();
    }

    @Override
    public void onAdVideoBarClick() {
        // Click tracking runs only when landingEnabled is set, but clicked is set either way, so
        // the payout raise applies regardless.
        if (RewardVideoManager.landingEnabled)
            AdTracker.trackClick(loader.activity);
        RewardVideoManager.clicked = true;
    }

    @Override
    public void onAdClose() {
        loader.manager.verifyAndReward(loader.activity, loader.coins, loader.manager.getRewardCount(), loader.callback);
    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError() {
        // A playback error ends the request with onError and no reward check.
        loader.callback.onError();
    }

    @Override
    public void onRewardVerify(boolean b, int i, String s, int i1, String s1) {

    }

    @Override
    public void onRewardArrived(boolean b, int i, Bundle bundle) {

    }

    @Override
    public void onSkippedVideo() {

    }
}
