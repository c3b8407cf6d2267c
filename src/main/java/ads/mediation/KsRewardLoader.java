/*
 * Receives the KS SDK's load result for one reward request and carries the manager, callback,
 * activity and coin amount that KsRewardInteraction later reads. On failure it reports the error
 * and falls back to the TT loader; on success it shows the first ad in the list.
 */
package ads.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.norrezo.shortvideo.MyApplication;

import java.util.List;

public class KsRewardLoader implements KsLoadManager.RewardVideoAdListener {
    public final RewardVideoManager manager;
    public final RewardVideoManager.RewardCallback callback;
    public final Activity activity;
    public final int coins;

    public KsRewardLoader(RewardVideoManager manager, RewardVideoManager.RewardCallback callback, Activity activity, int coins) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        this.coins = coins;
    }

    @Override
    public void onError(int code, String message) {
        // Code 10020 calls MyApplication.initKsAd before the error is reported and the fallback
        // runs.
        if (code == 10020) {
            MyApplication.initKsAd();
        }
        manager.reportAdError(manager.getPlatform(), code, message);
        manager.failCount++;
        // failCount is shared with the TT and GDT paths, so four failures in total across the
        // chain end the request with onError.
        if (manager.failCount >= 4) {
            manager.dismissLoadingDialog();
            callback.onError();
        } else {
            manager.loadTtAd(activity, coins, callback);
        }
    }

    @Override
    public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        manager.dismissLoadingDialog();
        // A null or empty list, a null first ad or a disabled ad returns without calling the
        // callback, and the loading dialog is already closed by then.
        if (list != null && list.size() > 0) {
            KsRewardVideoAd ksRewardVideoAd = list.get(0);
            if (ksRewardVideoAd == null || !ksRewardVideoAd.isAdEnable()) {
                return;
            }
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardInteraction(this));
            ksRewardVideoAd.showRewardVideoAd(activity, null);
        }
    }
}
