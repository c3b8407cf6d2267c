/*
 * Receives the TT SDK's load result for one reward request, using the manager, activity, callback
 * and coin amount it was built with. A failure is reported to the server and to TaskManager, then
 * loading moves on to GDT through the manager's shared failCount. A loaded ad gets a
 * TtRewardInteraction that reads this loader's fields, a download listener whose callbacks do
 * nothing, and is then shown on the UI thread.
 */
package ads.mediation;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norrezo.shortvideo.MyApplication;

import app.feature.TaskManager;

// 穿山甲激励视频
public class TtRewardLoader implements TTAdNative.RewardVideoAdListener {
    public final RewardVideoManager manager;
    public final Activity activity;
    public final RewardVideoManager.RewardCallback callback;
    public final int coins;

    public TtRewardLoader(RewardVideoManager manager, Activity activity, RewardVideoManager.RewardCallback callback, int coins) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.coins = coins;
    }

    @Override
    public void onError(int code, String message) {
        // Code 40016 calls MyApplication.initTtAd(true) before reporting and fallback.
        if (code == 40016) {
            MyApplication.initTtAd(true);
        }
        manager.reportAdError(manager.getPlatform(), code, message);
        TaskManager.getInstance().onRequestError(activity, code, message);
        manager.failCount++;
        // Since failCount counts failures from all three SDKs, this branch ends the request, e.g.
        // on the fourth failure after TT, GDT, KS and a second TT attempt.
        if (manager.failCount >= 4) {
            manager.dismissLoadingDialog();
            callback.onError();
        } else {
            manager.loadGdtAd(activity, coins, callback);
        }
    }

    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
        manager.dismissLoadingDialog();
        // A null ad closes the request with onClose rather than onError, so no fallback runs.
        if (ttRewardVideoAd == null) {
            callback.onClose();
            return;
        }
        // interaction type 4: the ad leads to an app download
        RewardVideoManager.landingEnabled = ttRewardVideoAd.getInteractionType() == 4;
        ttRewardVideoAd.setRewardAdInteractionListener(new TtRewardInteraction(this));
        ttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadPaused(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadFailed(long l, long l1, String s, String s1) {
            }

            @Override
            public void onDownloadFinished(long l, String s, String s1) {
            }

            @Override
            public void onInstalled(String s, String s1) {
            }
        });
        // showRewardVideoAd is posted to the UI thread because this callback's thread is not
        // assumed to be it.
        activity.runOnUiThread(() -> ttRewardVideoAd.showRewardVideoAd(activity));
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
    }
}
