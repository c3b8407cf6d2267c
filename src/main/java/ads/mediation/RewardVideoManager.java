/*
 * Runs one rewarded-video request from tap to coin payout and holds the state that the per-SDK
 * loaders and listeners share. showAd or showWithoutGold passes a click guard, an optional splash
 * and an optional CheckDialog, then asks the server which SDK to use. loadTtAd, loadGdtAd and
 * loadKsAd each fall back to the next SDK (TT to GDT to KS to TT) on load failure. Their show
 * listeners stamp lastExposeTime and set the static clicked flag. On close, verifyAndReward
 * decides between no reward, a zero reward or a server-side coin save. Only one request is
 * expected at a time, because failCount, platform, clicked and lastExposeTime are single fields
 * that every request overwrites.
 */
package ads.mediation;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.svideo.common.utils.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.norrezo.shortvideo.MyApplication;
import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import app.alipay.ApiErrorHandler;
import app.alipay.DownloadConfirmHelper;
import app.dialog.CheckDialog;
import app.dialog.LoadingDialog;
import app.feature.LocalDataStore;
import app.feature.TaskManager;
import adsdk.AdManager;
import app.api.AppConfig;
import base.util.AdTracker;
import app.base.util.FastClickGuard;
import common.util.ScreenUtils;
import modules.http.client.callback.HttpCallback;

import java.util.Map;
import java.util.Random;

public class RewardVideoManager {
    /**
     * Counts load failures across the whole fallback chain. requestAdPlatform resets it, and at 4
     * the request ends with onError.
     */
    public int failCount = 0;
    // ad platform: 2 = Pangle, 4 = Kuaishou, 8 = GDT
    public int platform = 2;
    /**
     * Sent to the server both when choosing a platform and when saving coins. Only setRewardCount
     * changes it here.
     */
    public int rewardCount = 0;
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile RewardVideoManager instance;
    public RewardVideoAD rewardVideoAd;
    public LoadingDialog loadingDialog;
    public static boolean landingEnabled = true;
    /**
     * Static and set by every SDK's click callback. It is reset at request start and on ad show,
     * and verifyAndReward reads it to raise the payout.
     */
    public static boolean clicked = false;
    /**
     * Millisecond timestamp of the latest exposure. verifyAndReward pays only if at least 15
     * seconds have passed since it.
     */
    public long lastExposeTime = 0;

    public RewardVideoManager() {
        String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_FINE_LOCATION"};
    }

    public static RewardVideoManager getInstance() {
        if (instance == null) {
            synchronized (RewardVideoManager.class) {
                if (instance == null) {
                    instance = new RewardVideoManager();
                }
            }
        }
        return instance;
    }

    public interface ValueCallback {
        void onValue(int value);
    }

    /**
     * onReward receives the coin amount the server confirmed (or 0 for a goldless request),
     * onError fires when the request cannot complete, and onClose fires when the ad closes without
     * a reward.
     */
    public interface RewardCallback {
        void onReward(int result);

        void onError();

        void onClose();
    }

    public void showRewardVideo(Activity activity, RewardCallback callback) {
        // nextInt(479) + 188 yields 188 to 666. With isHalfWidth set, integer division halves it,
        // e.g. 301 becomes 150.
        int randomInt = new Random().nextInt(479) + 188;
        showAd(activity, AppConfig.getInstance().isHalfWidth() ? randomInt / 2 : randomInt, callback);
    }

    public void showAd(Activity activity, int gold, RewardCallback callback) {
        // Repeated taps inside the guard's window are dropped before any counter changes.
        if (FastClickGuard.isFastClick())
            return;

        // The task counters are updated before the precheck, so they count attempts even if the ad
        // later fails to load.
        TaskManager.getInstance().increaseCommRewardCount(activity);
        TaskManager.getInstance().setCommIsWatchReward(activity, false);

        checkAdPrecheck(activity, gold, callback);
    }

    public final void checkAdPrecheck(Activity activity, int gold, RewardCallback callback) {
        // With phone-state permission or the compliance flag, the splash step is skipped.
        // Otherwise the splash shows first and the reward flow resumes on skip, timeout or error.
        if (SplashAdManager.getInstance().hasPhoneStatePermission() || LocalDataStore.isPermissionComplianceSplash()) {
            showAfterLogin(activity, gold, callback);
            return;
        }
        // The activity must be a FragmentActivity here, or this cast throws ClassCastException.
        SplashAdManager.getInstance().showSplash((FragmentActivity) activity, new SplashAdManager.SplashCallback() {
            @Override
            public void onAdViewReady(View adView) {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onSkipOrTimeout() {
                showAfterLogin(activity, gold, callback);
            }

            @Override
            public void onAdShowPlatform(int adType) {
            }

            @Override
            public void onError() {
                showAfterLogin(activity, gold, callback);
            }

            @Override
            public void onADDismissed() {
            }

            @Override
            public void onShow() {

            }
        });
    }

    public final void showAfterLogin(Activity activity, int gold, RewardCallback callback) {
        if (TaskManager.getInstance().isTaskWatchVideoWarm(activity)) {
            requestAdPlatform(activity, gold, callback);
        } else {
            // When the warm check fails, the platform request is handed to CheckDialog as its
            // action instead of running at once.
            new CheckDialog(activity, () -> {
                requestAdPlatform(activity, gold, callback);
            }).show();
        }
    }

    /**
     * Gold 0 makes verifyAndReward answer onReward(0) without a server call.
     */
    public void showWithoutGold(final Activity activity, RewardCallback callback) {
        showAd(activity, 0, callback);
    }

    public final void requestAdPlatform(Activity activity, int gold, RewardCallback callback) {
        // Resets the shared per-request state, so failures or clicks from an earlier ad don't
        // carry into this one.
        failCount = 0;
        landingEnabled = true;
        clicked = false;
        showLoadingDialog(activity);
        ApiService.getInstance().getAdPlatform(getInstance().getRewardCount(), new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result result = ParseJsonUtils.parseDataToResult(s, Integer.class);
                dismissLoadingDialog();
                if (result.isOk()) {
                    // Server code 4 picks KS, 8 picks GDT, and any other value falls through to
                    // TT.
                    int adPlatform = (Integer) result.getData();
                    if (adPlatform == 4) {
                        loadKsAd(activity, gold, callback);
                    } else if (adPlatform == 8) {
                        loadGdtAd(activity, gold, callback);
                    } else {
                        loadTtAd(activity, gold, callback);
                    }
                } else {
                    // A non-ok server result goes to ApiErrorHandler, and the callback is not
                    // called on this path.
                    ApiErrorHandler.handleError(activity, result.status, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
                dismissLoadingDialog();
                callback.onError();
            }
        });
    }

    /**
     * Sends the failure to the server for logging. Both responses are ignored, so reporting never
     * affects the fallback.
     */
    public final void reportAdError(int platform, int errorCode, String errorMsg) {
        ApiService.getInstance().saveError(platform, errorCode, errorMsg, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public final String getTtCodeId() {
        return "YOUR_TT_CODE_ID";
    }

    public final String getGdtPosId() {
        return "YOUR_GDT_POS_ID";
    }

    public final void loadTtAd(Activity activity, int gold, RewardCallback callback) {
        // platform is set before loading so that reportAdError and saveCoin see TT if this load
        // fails or succeeds.
        platform = 2;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTtCodeId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))
                .setUserID(AppConfig.getInstance().getUserId())
                .setOrientation(1)
                .setMediaExtra("media_extra")
                .build();
        TTAdNative mTTAdNative = AdManager.getInstance().createAdNative(activity);
        // TtRewardLoader takes over from here. It shows the ad or moves on to GDT.
        mTTAdNative.loadRewardVideoAd(adSlot, new TtRewardLoader(this, activity, callback, gold));
    }

    public final void loadKsAd(Activity activity, int gold, RewardCallback callback) {
        platform = 4;
        // Kuaishou reward video position id; replace with the real one
        KsScene scene = new KsScene.Builder(0L).screenOrientation(1).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardLoader(this, callback, activity, gold));
    }

    public final void loadGdtAd(Activity activity, int gold, RewardCallback callback) {
        // The listener below both shows the ad and, on error, falls back to KS, reusing failCount.
        platform = 8;
        rewardVideoAd = new RewardVideoAD(activity, getGdtPosId(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Show-time state is reset on load because GDT's ad object is shown directly from
                // here.
                platform = 8;
                clicked = false;
                dismissLoadingDialog();
                rewardVideoAd.showAD(activity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
            }

            @Override
            public void onADExpose() {
                // GDT stamps the exposure at onADExpose, whereas TT and KS stamp it when the ad or
                // video starts.
                lastExposeTime = System.currentTimeMillis();
            }

            @Override
            public void onReward(Map<String, Object> map) {

            }

            @Override
            public void onADClick() {
                AdTracker.trackClick(activity);
                AdTracker.checkAdInstalled(activity);
                clicked = true;
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                // The gold passed to loadGdtAd is checked only when the ad closes.
                verifyAndReward(activity, gold, getRewardCount(), callback);
            }

            @Override
            public void onError(AdError adError) {
                reportAdError(getPlatform(), adError.getErrorCode(), adError.getErrorMsg());
                failCount++;
                if (failCount >= 4) {
                    dismissLoadingDialog();
                    callback.onError();
                } else {
                    loadKsAd(activity, gold, callback);
                }
            }
        });
        // The download confirmation listener is attached after loadAD and only when
        // MyApplication.isDownloadPopup is set.
        rewardVideoAd.loadAD();
        if (MyApplication.isDownloadPopup) {
            rewardVideoAd.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
        }
    }

    public int getPlatform() {
        return platform;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public void setRewardCount(int cnt) {
        rewardCount = cnt;
    }

    public final void verifyAndReward(Activity activity, int gold, int cnt, RewardCallback callback) {
        // Closing before 15 000 ms after exposure, e.g. at 12 000 ms, or with rewards disabled
        // gives onClose and no coins.
        long timeOffset = System.currentTimeMillis() - lastExposeTime;
        if (timeOffset < 15 * 1000 || !AppConfig.getInstance().isRewardEnabled()) {
            callback.onClose();
            return;
        }
        if (gold == 0) {
            callback.onReward(0);
            return;
        }
        // The task report goes out only when the ad was clicked and AdTracker.checkAdInstalled
        // returns true.
        if (AdTracker.checkAdInstalled(activity) && clicked) {
            ApiService.getInstance().reportTaskDefault(activity);
        }
        // clicked ads earn 20% more
        if (clicked && gold != 0) {
            // Float math truncated to int, e.g. 189 becomes (int)(189 + 37.8) = 226, and 300
            // becomes 360.
            gold = (int) (gold + 0.2F * gold);
        }
        // The coin amount, platform, reward count and click flag go to the server, and onReward
        // gets the server's returned amount, not the local gold.
        ApiService.getInstance().saveCoin(gold, platform, cnt, clicked, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Result result = ParseJsonUtils.parseDataToResult(s, Integer.class);
                if (result.isOk()) {
                    callback.onReward((Integer) result.data);
                } else {
                    // A non-ok save only shows a toast, and the callback is not called.
                    ToastUtils.show(activity, result.msg);
                }
            }

            @Override
            public void onError(ApiException e) {
                callback.onClose();
            }
        });
    }

    public final void showLoadingDialog(Activity activity) {
        // Closing the previous dialog first keeps the single loadingDialog field pointing at the
        // one on screen.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
    }

    public final void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }
}
