/*
 * Feeds playback events of a KS reward video into the shared RewardVideoManager state through the
 * loader that created it. Play start stamps the exposure time, a click sets the static clicked
 * flag, and dismissal runs verifyAndReward, so the payout rests on those three callbacks alone.
 */
package ads.mediation;

import com.kwad.sdk.api.KsRewardVideoAd;

import base.util.AdTracker;

public class KsRewardInteraction implements KsRewardVideoAd.RewardAdInteractionListener {
    public final KsRewardLoader loader;

    public KsRewardInteraction(KsRewardLoader ksRewardLoader) {
        loader = ksRewardLoader;
    }

    @Override
    public void onAdClicked() {
        AdTracker.trackClick(loader.activity);
        AdTracker.checkAdInstalled(loader.activity);
        RewardVideoManager.clicked = true;
    }

    @Override
    public void onPageDismiss() {
        // The reward count is read at dismissal time, not when the ad was requested.
        loader.manager.verifyAndReward(loader.activity, loader.coins, loader.manager.getRewardCount(), loader.callback);
    }

    @Override
    public void onVideoPlayError(int i, int i1) {

    }

    @Override
    public void onVideoPlayEnd() {

    }

    @Override
    public void onVideoPlayStart() {
        // Clearing clicked here stops a click on an earlier ad from raising this ad's payout.
        loader.manager.platform = 4;
        RewardVideoManager.clicked = false;
        loader.manager.lastExposeTime = System.currentTimeMillis();
    }

    @Override
    public void onVideoSkipToEnd(long l) {

    }

    @Override
    public void onRewardVerify() {

    }

    @Override
    public void onRewardStepVerify(int i, int i1) {

    }

    @Override
    public void onExtraRewardVerify(int i) {

    }
}
