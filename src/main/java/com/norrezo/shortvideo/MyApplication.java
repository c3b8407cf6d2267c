/*
 * Keeps app-wide state in static fields that other classes read and write, and starts the ad and
 * content SDKs. onCreate stores the instance used as the application context and initialises
 * StsManager. initSdks runs once and calls each SDK set-up in turn; the TTAdSdk and KsAdSDK
 * set-ups can also be repeated on their own. The DPSdk set-up queues callers until its init
 * listener reports. That result reaches the queued callbacks and is then posted as DPInitEvent and
 * RefreshEvent on AppEventBus.
 */
package com.norrezo.shortvideo;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dorbero.base.mei.BaseApplication;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.norrezo.shortvideo.entity.TaskCenterEntity;
import com.norrezo.shortvideo.entity.TurnTableEntity;

import java.util.ArrayList;
import java.util.List;

import app.event.type.RefreshEvent;
import app.feature.AdConfigHelper;
import app.feature.StsManager;
import app.helper.ContextHelper;
import lib.app.core.bus.event.AppEventBus;
import lib.app.core.bus.event.data.DPInitEvent;

/**
 * The application: server-driven switches and config (filled by MyService from app/ifDownloadAuto)
 * and the set-up of the ad/content SDKs once the user agreed to the privacy terms.
 */
public class MyApplication extends BaseApplication {
    private static final String TT_APP_ID = "YOUR_TT_APP_ID";
    private static final String KS_APP_ID = "YOUR_KS_APP_ID";
    private static final String DP_SETTING_FILE = "SDK_Setting_dp.json";
    private static final String APP_NAME = "短视频";

    private static MyApplication instance;

    public static boolean isCJBVersion = false;
    public static boolean isDownloadPopup = false;
    public static boolean isAwardGuide = false;
    public static boolean isOpenTaskCenter = false;
    public static boolean openTaskCenter = false;
    public static boolean isTierCity = false;
    public static boolean isNewTask = false;
    public static boolean ifDownloadAuto = false;
    public static boolean isDrawSimulate = false;
    public static boolean isOppoVerify = false;
    public static boolean isHuaweiVerify = false;
    public static boolean isVivoVerify = false;
    public static boolean isXiaomiVerify = false;
    public static boolean isTaskVersion = false;
    public static boolean isOpenSmsVerify = false;
    public static boolean isOpenCJBSmsVerify = false;
    public static boolean isStoreReview = false;
    public static boolean isOpenTTReward = false;
    public static boolean isOpenTecenTReward = false;
    public static boolean isFloatingRectify = false;
    public static boolean isCheckCheating = false;

    public static int adInterType = 0;
    public static int adDrawFlowType = 0;
    public static int adSplashType = 0;
    public static int adRewardType = 0;
    public static int adH5RewardType = 0;
    public static int loadAdType = 0;
    public static int privacyVersion = 0;
    /** Discovery tab: 1 FindingFragment, 2 NewsFragment, else DiscoveryFragment. */
    public static int findPageFragment = 0;
    /** Message tab: 1 FindingFragment, 2 NewsFragment, else MessageFragment. */
    public static int messagePageFragment = 0;
    /** Input device id of the last touch (MainActivity). */
    public static int deviceId = 0;
    public static double lottieSpeed = 1.0;

    public static String preLoadVideoData = "";
    public static String awardPicUrl = "";
    public static String awardJumpUrl = "";
    public static String pluginPackageNames = "";
    public static String downloadUrl = "";
    /** Invite text; "code" is replaced with the user's invite code. */
    public static String inviteText = "我在看视频领金币，填我的邀请码code，一起看视频赚零花钱！";

    public static List<TaskCenterEntity> taskCenterList = new ArrayList<>();
    public static List<TurnTableEntity> turnTableList = new ArrayList<>();

    /**
     * sdksInited and ttInited are read and written only inside synchronized static methods.
     * dpIniting and dpCallbacks are guarded by the dpCallbacks lock.
     */
    private static boolean sdksInited = false;
    private static boolean ttInited = false;
    private static boolean dpIniting = false;
    private static final List<DPInitCallback> dpCallbacks = new ArrayList<>();

    /** Result of the DP (content) SDK set-up. */
    public interface DPInitCallback {
        void onInit(boolean success);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StsManager.init(this);
    }

    /**
     * Graphic (picture-only) mode: while the app is under store review it shows picture articles
     * only, without videos, upgrade checks or native ads.
     */
    public static boolean isGraphicMode() {
        return isStoreReview;
    }

    /** Sets up the ad and content SDKs; called once the privacy terms are accepted. */
    public static synchronized void initSdks(Context context) {
        if (sdksInited) {
            return;
        }
        // Set before the SDK calls, so a second call returns at once even if a set-up below
        // throws. ContextHelper is initialised first so that appContext() has its fallback while
        // instance is null.
        sdksInited = true;
        ContextHelper.init(context);
        // force is false, so this does nothing if TTAdSdk was already set up through initTtAd.
        initTtAd(false);
        AdConfigHelper.initAdsOnce(appContext());
        initKsAd();
        initDPSdk(null);
    }

    /** Pangle; force re-initialises it (ad error 40016: SDK not initialised). */
    public static synchronized void initTtAd(boolean force) {
        // force skips the ttInited check, so the SDK's init runs again with the same config.
        if (ttInited && !force) {
            return;
        }
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(TT_APP_ID)
                .appName(APP_NAME)
                .debug(isDebug)
                .build();
        TTAdSdk.init(appContext(), config);
        ttInited = true;
    }

    /** Kuaishou ads (also after ad error 10020: SDK not initialised). */
    public static synchronized void initKsAd() {
        // There is no guard flag, so every call runs KsAdSDK.init again.
        SdkConfig config = new SdkConfig.Builder()
                .appId(KS_APP_ID)
                .appName(APP_NAME)
                .showNotification(true)
                .debug(isDebug)
                .build();
        KsAdSDK.init(appContext(), config);
    }

    /**
     * DP content SDK. The callback (may be null) and the in-process bus (DPInitEvent, RefreshEvent)
     * get the result.
     */
    public static void initDPSdk(DPInitCallback callback) {
        // When DPSdk already reports success, the callback runs at once on the calling thread and
        // nothing is queued or posted.
        if (DPSdk.isInitSuccess()) {
            if (callback != null) {
                callback.onInit(true);
            }
            return;
        }
        synchronized (dpCallbacks) {
            if (callback != null) {
                dpCallbacks.add(callback);
            }
            // Only the first caller while no init is pending starts DPSdk.init; later callers are
            // queued and answered by onDPInit. For example, with two calls before the listener
            // fires, the first starts init and the second only adds its callback.
            if (dpIniting) {
                return;
            }
            dpIniting = true;
        }
        DPSdkConfig config = new DPSdkConfig.Builder()
                .debug(isDebug)
                .initListener(MyApplication::onDPInit)
                .build();
        DPSdk.init(appContext(), DP_SETTING_FILE, config);
    }

    private static void onDPInit(boolean success) {
        List<DPInitCallback> callbacks;
        synchronized (dpCallbacks) {
            // Reset under the lock, so a call arriving after this starts a new init, even after a
            // failure.
            dpIniting = false;
            callbacks = new ArrayList<>(dpCallbacks);
            dpCallbacks.clear();
        }
        // Callbacks run on a copy and outside the lock, so one may call initDPSdk again without
        // altering the list being iterated.
        for (DPInitCallback cb : callbacks) {
            cb.onInit(success);
        }
        // Posted after the direct callbacks, for every result including failure.
        AppEventBus.getInstance().post(new DPInitEvent(success));
        AppEventBus.getInstance().post(new RefreshEvent(success));
    }

    /**
     * Push alias of the logged-in user (its user id). Kept for the push service, which registers
     * it when it starts.
     */
    public static void setJPushAlias(Context context, String userId) {
        SharedPreferences sp = context.getSharedPreferences("push_config", Context.MODE_PRIVATE);
        // A null user id is stored as an empty string; apply() writes to disk asynchronously.
        sp.edit().putString("alias", userId == null ? "" : userId).apply();
    }

    private static Context appContext() {
        // Falls back to ContextHelper when called before onCreate has stored the instance.
        return instance != null ? instance : ContextHelper.get();
    }
}
