/*
 * Loads native express or feed ad views from Toutiao, Kuaishou or GDT, renders them and passes the
 * finished View list to NativeAdCallback. Each public entry point fixes an ad type that selects
 * sizes and ids, then picks a first network. Request failures move between networks while the
 * shared retryCount stays under 4; entry points that preset it to 4 get no fallback after a
 * request failure. A separate shared renderedCount counts render failures within one batch.
 * Toutiao results flow through NativeExpressLoadListener and one ExpressRenderListener per ad,
 * which can still hand a type 2 load to Kuaishou when the render is too tall.
 */
package ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.norrezo.shortvideo.MyApplication;

import adsdk.AdManager;
import app.dialog.FilterWordDialog;
import app.feature.TaskManager;
import util.BitmapSaver;
import app.log.Log;
import common.util.ScreenUtils;
import common.util.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class NativeAdLoader {

    public interface NativeAdCallback {
        void onAdLoaded(List<View> adViews);
        void onError();
        void onDislike(int positionId);
    }

    private static volatile NativeAdLoader instance;

    /**
     * Lazily creates the single shared loader with double-checked locking on the volatile field,
     * so both counters are shared by every load.
     */
    public static NativeAdLoader getInstance() {
        if (instance == null) {
            synchronized (NativeAdLoader.class) {
                if (instance == null) {
                    instance = new NativeAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告id
     */
    private String getCodeId(int adType) {
        // Types 4 and 8 have their own Toutiao code ids. Every other type, including 2 from
        // loadNativeAdByChannel, shares the default.
        String codeId;
        switch (adType) {
            case 4:
                codeId = "YOUR_CSJ_CODE_ID_1";
                break;
            case 8:
                codeId = "YOUR_CSJ_CODE_ID_2";
                break;
            default:
                codeId = "YOUR_CSJ_CODE_ID_3";
                break;
        }
        return codeId;
    }

    /**
     * 每次加载的view数量
     */
    private int getAdNum(int adType) {
        // Every type asks for one ad. The GDT render handlers compare against this count to decide
        // when a load is complete or has failed.
        switch (adType) {
            case 4:
                return 1;
            case 8:
                return 1;
            default:
                return 1;
        }
    }

    // 记录重试次数
    private int retryCount = 0;

    // 记录渲染失败的次数
    private int renderedCount = 0;

    /**
     * Every type uses the same Kuaishou scene id.
     */
    private long getSceneId(int adType) {
        switch (adType) {
            case 4:
                return 9747000003L;
            case 8:
                return 9747000003L;
            default:
                return 9747000003L;
        }
    }

    // 穿山甲广告期望的高度
    private int getTypeFlag(int adType) {
        // Every case returns 0, and loadToutiaoAdImpl passes this value as the accepted express
        // height, so that height never varies by type.
        switch (adType) {
            case 1:
                return 0;
            case 4:
                return 0;
            default:
                return 0;
        }
    }

    /**
     * Returns a width in dp for the Toutiao express slot: 272 for type 4, the full screen width
     * for type 8, and otherwise half the screen minus 4. Example: if pxToDp of the screen width
     * gives 360, type 2 gets 360 / 2 - 4 = 176, and ExpressRenderListener later uses this value
     * for its height limit.
     */
    private int getToutiaoWidth(Context context, int adType) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        switch (adType) {
            case 4:
                return 272;
            case 8:
                return BitmapSaver.pxToDp(screenWidth);
            default:
                return BitmapSaver.pxToDp(screenWidth) / 2 - 4;
        }
    }

    /**
     * Returns a height in pixels and is used only by loadKuaishouAdImpl. For other types it fits a
     * 16:9 box to a half-screen column: on a 1080-pixel screen, with dpToPx(4f) giving 12, the
     * result is (540 - 12) * 9 / 16 = 297.
     */
    private int getToutiaoHeight(Context context, int adType) {
        switch (adType) {
            case 4:
                return 0;
            case 8:
                return 0;
            default:
                return (int) ((ScreenUtils.getScreenWidth(context) / 2 - BitmapSaver.dpToPx(4f)) * 9f / 16);
        }
    }

    /**
     * Pixel counterpart of getToutiaoWidth for Kuaishou: 272 dp converted to pixels, the full
     * screen width, or half the screen minus 4 dp.
     */
    private int getKuaishouWidth(Context context, int adType) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        switch (adType) {
            case 4:
                return BitmapSaver.dpToPx(272f);
            case 8:
                return screenWidth;
            default:
                return screenWidth / 2 - BitmapSaver.dpToPx(4f);
        }
    }

    /**
     * Type 4 and the default share one GDT position id; only type 8 has its own.
     */
    private String getGdtPosId(int adType) {
        switch (adType) {
            case 4:
                return "YOUR_GDT_POS_ID_1";
            case 8:
                return "YOUR_GDT_POS_ID_2";
            default:
                return "YOUR_GDT_POS_ID_1";
        }
    }

    /**
     * Returns the same dp widths as getToutiaoWidth, for the GDT ADSize.
     */
    private int getGdtWidth(Context context, int adType) {
        int screenWidth = ScreenUtils.getScreenWidth(context);
        switch (adType) {
            case 4:
                return 272;
            case 8:
                return BitmapSaver.pxToDp(screenWidth);
            default:
                return BitmapSaver.pxToDp(screenWidth) / 2 - 4;
        }
    }

    /**
     * Types 4 and 8 pass 0. Other types get the half-screen dp width times 1.78, truncated: a 360
     * dp screen gives (180 - 4) * 1.78 = 313.28, so 313.
     */
    private int getGdtHeight(Context context, int adType) {
        switch (adType) {
            case 4:
                return 0;
            case 8:
                return 0;
            default:
                return (int) ((BitmapSaver.pxToDp(ScreenUtils.getScreenWidth(context)) / 2 - 4) * 1.78f);
        }
    }

    /**
     * 加载广告
     */
    public void loadNativeAd(Activity activity, NativeAdCallback callback) {
        // A null activity or graphic mode ends the request with onError before any network is
        // tried.
        if (activity == null || MyApplication.isGraphicMode()) {
            callback.onError();
            return;
        }
        // Type 8 starts at Toutiao with the full budget. Its request errors retry Toutiao itself,
        // so at most four requests are made.
        int adType = 8;
        retryCount = 0;
        loadToutiaoAdImpl(activity, adType, callback);
    }

    /**
     * 根据渠道加载不同的广告
     */
    public void loadNativeAdByChannel(Activity activity, NativeAdCallback callback) {
        if (activity == null || MyApplication.isGraphicMode()) {
            callback.onError();
            return;
        }
        // Type 2 is the only type whose Toutiao render can be swapped for a Kuaishou ad in
        // ExpressRenderListener.
        int adType = 2;
        if (TaskManager.getInstance().isUnChinaUser(activity)) {
            // Starting at 4 makes the first GDT request failure end in onError, so these users get
            // no fallback request.
            retryCount = 4;
            loadGdtAd(activity, adType, callback);
        } else {
            retryCount = 0;
            loadToutiaoAdImpl(activity, adType, callback);
        }
    }

    /**
     * 加载随机广告
     */
    public void loadRandomNativeAd(Activity activity, NativeAdCallback callback) {
        if (activity == null || MyApplication.isGraphicMode()) {
            callback.onError();
            return;
        }
        // Starting at 4 makes the first request failure of the randomly chosen network end in
        // onError; a GDT render failure still moves on to Toutiao.
        retryCount = 4;
        boolean flag = new Random().nextBoolean();
        if (flag) {
            loadKuaishouAdImpl(activity, 4, callback);
        } else {
            loadGdtAd(activity, 4, callback);
        }
    }

    // 根据参数加载广告
    private void loadGdtAd(Activity activity, int adType, NativeAdCallback callback) {
        // The failure count is reset for this batch. adViews is local, so each load collects its
        // own views, and the new NativeExpressAD replaces any earlier one in gdtAd.
        renderedCount = 0;
        List<View> adViews = new ArrayList<>();
        ADSize size = new ADSize(getGdtWidth(activity, adType), getGdtHeight(activity, adType));
        this.gdtAd = new NativeExpressAD(activity, size, getGdtPosId(adType), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List ads) {
                // A null or empty result ends with onError without a retry.
                if (ads == null || ads.isEmpty()) {
                    callback.onError();
                    return;
                }
                for (Object item : ads) {
                    final NativeExpressADView ad = (NativeExpressADView) item;
                    ad.setMediaListener(new NativeExpressMediaListener() {
                        @Override
                        public void onVideoInit(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                        }

                        @Override
                        public void onVideoStart(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPause(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoCached(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {

                        }
                    });
                    // Rendering is asynchronous; each view's outcome arrives in onRenderSuccess or
                    // onRenderFail below.
                    ad.render();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // Once failures reach the requested count (one for every type), the load moves to
                // Toutiao without checking or increasing retryCount.
                renderedCount++;
                if (renderedCount == getAdNum(adType)) {
                    loadToutiaoAdImpl(activity, adType, callback);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // With one requested ad, the first successful render completes the load.
                adViews.add(adView);
                if (adViews.size() == getAdNum(adType)) {
                    callback.onAdLoaded(adViews);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {

            }

            @Override
            public void onADClicked(NativeExpressADView adView) {

            }

            @Override
            public void onADClosed(NativeExpressADView adView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onNoAD(AdError adError) {
                // A no-ad result falls back to Toutiao while the count is under 4, and the error
                // message is logged in either case.
                retryCount++;
                if (retryCount >= 4) {
                    callback.onError();
                } else {
                    loadToutiaoAdImpl(activity, adType, callback);
                }
                Log.debug("AdError = ", adError.getErrorMsg());
            }
        });
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video plays with sound both in the feed and on the detail page.
        builder.setAutoPlayPolicy(1);
        builder.setAutoPlayMuted(false);
        builder.setDetailPageMuted(false);
        VideoOption videoOption = builder.build();
        this.gdtAd.setVideoOption(videoOption);
        this.gdtAd.loadAD(getAdNum(adType));
        // The download confirm policy is set only when isDownloadPopup is on, and only after
        // loadAD has been called.
        if (MyApplication.isDownloadPopup) {
            this.gdtAd.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        }
    }
    private NativeExpressAD gdtAd;

    // 根据参数加载广告
    private void loadToutiaoAdImpl(Activity activity, int adType, NativeAdCallback callback) {
        // The render failure count is reset for this batch. The listener object carries the
        // activity, callback, type and width so the render handlers can read them later.
        renderedCount = 0;

        int flag = getTypeFlag(adType);
        int width = getToutiaoWidth(activity, adType);

        // The accepted express size is the dp width from getToutiaoWidth, with getTypeFlag's 0 as
        // the height.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(getCodeId(adType)).setSupportDeepLink(true)
                .setAdCount(getAdNum(adType))
                .setIsAutoPlay(false)
                .setExpressViewAcceptedSize(width, flag).setImageAcceptedSize(640, 320).build();

        AdManager.getInstance().createAdNative(activity).loadNativeExpressAd(adSlot, new NativeExpressLoadListener(this, activity, callback, adType, width));
    }

    // 根据参数加载广告
    private void loadKuaishouAdImpl(Activity activity, int adType, NativeAdCallback callback) {

        // Width comes from getKuaishouWidth and height from getToutiaoHeight, both in pixels.
        KsScene scene = new KsScene.Builder(getSceneId(adType))
                .width(getKuaishouWidth(activity, adType))
                .height(getToutiaoHeight(activity, adType))
                .adNum(getAdNum(adType))  // 请求广告的数量
                .build();

        KsLoadManager manager = KsAdSDK.getLoadManager();

        manager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Kuaishou failures fall back to GDT while the count is under 4.
                retryCount++;
                if (retryCount >= 4) {
                    callback.onError();
                } else {
                    loadGdtAd(activity, adType, callback);
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> ksNativeAds) {
                //广告请求成功之后，返回的广告列表
                if (ksNativeAds == null || ksNativeAds.isEmpty()) {
                    callback.onError();
                    return;
                }

                List<View> adViews = new ArrayList<>();
                for (KsFeedAd ad : ksNativeAds) {
                    // Feed views are built synchronously, so onAdLoaded runs once, after the last
                    // view is added.
                    View adView = ad.getFeedView(activity);
                    ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            //广告点击
                        }

                        @Override
                        public void onAdShow() {
                            //广告展示
                        }

                        // The view's hashCode is reported as the position id, so the caller must
                        // match dislikes against the hash of the views it received.
                        @Override
                        public void onDislikeClicked() {
                            //不喜欢
                            callback.onDislike(adView.hashCode());
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            //开始下载弹窗
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            //结束下载弹窗

                        }
                    });

                    adViews.add(adView);
                    if (adViews.size() == ksNativeAds.size()) {
                        callback.onAdLoaded(adViews);
                    }
                }
            }
        });
    }

    /**
     * Toutiao load listener: it keeps one load's parameters and reaches the outer loader's
     * counters through loader.
     */
    class NativeExpressLoadListener implements TTAdNative.NativeExpressAdListener {
        private final NativeAdLoader loader;
        private final Activity activity;
        private final NativeAdCallback callback;
        private final int adType;
        private final int width;

        public NativeExpressLoadListener(NativeAdLoader adLoader, Activity activity, NativeAdCallback callback, int adType, int width) {
            this.loader = adLoader;
            this.activity = activity;
            this.callback = callback;
            this.adType = adType;
            this.width = width;
        }

        @Override
        public void onError(int i, String s) {
            TaskManager.getInstance().onRequestError(activity, i, s);

            // Toutiao request errors retry Toutiao itself, not another network, while the count is
            // under 4. Each error is also passed to TaskManager.
            loader.retryCount++;
            if (loader.retryCount >= 4) {
                callback.onError();
            } else {
                loader.loadToutiaoAdImpl(activity, adType, callback);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list ends with onError, without any retry.
            if (ads == null || ads.isEmpty()) {
                callback.onError();
                return;
            }

            List<View> adViews = new ArrayList<>();
            // Each ad renders asynchronously with its own ExpressRenderListener. All of them share
            // the ads list and one adViews list, so completion is counted across the batch.
            for (TTNativeExpressAd ad : ads) {
                ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                    @Override
                    public void onVideoLoad() {

                    }

                    @Override
                    public void onVideoError(int errorCode, int extraCode) {

                    }

                    @Override
                    public void onVideoAdStartPlay() {

                    }

                    @Override
                    public void onVideoAdPaused() {

                    }

                    @Override
                    public void onVideoAdContinuePlay() {

                    }

                    @Override
                    public void onProgressUpdate(long current, long duration) {

                    }

                    @Override
                    public void onVideoAdComplete() {

                    }

                    @Override
                    public void onClickRetry() {

                    }
                });
                ad.setExpressInteractionListener(new ExpressRenderListener(this, ads, adViews, ad));
                ad.render();
            }
        }
    }

    /**
     * Per-ad render listener; the views and ads lists are shared by every listener in one batch.
     */
    class ExpressRenderListener implements TTNativeExpressAd.ExpressAdInteractionListener {
        private final NativeExpressLoadListener loadListener;
        private final List ads;
        private final List views;
        private final TTNativeExpressAd ad;

        ExpressRenderListener(NativeExpressLoadListener loadListener, List ads, List views, TTNativeExpressAd ad) {
            this.loadListener = loadListener;
            this.ads = ads;
            this.views = views;
            this.ad = ad;
        }

        @Override
        public void onAdClicked(View view, int type) {

        }

        @Override
        public void onAdShow(View view, int type) {

        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // renderedCount counts only failures, so onError fires once every ad in the batch has
            // failed to render.
            loadListener.loader.renderedCount++;
            if (loadListener.loader.renderedCount == ads.size()) {
                loadListener.callback.onError();
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // Delivery happens only when every ad in the batch has rendered successfully.
            views.add(view);
            if (views.size() == ads.size()) {
                int adType = loadListener.adType;
                // For type 2, a render taller than width * 1.78 + 60 is replaced with a Kuaishou
                // load. Example: width 176 gives a limit of 313.28 + 60 = 373.28, so a render 400
                // high triggers Kuaishou and the Toutiao views are not delivered.
                if (adType == 2) {
                    // 渲染高度过高时改用快手广告
                    if (loadListener.width * 1.78f + 60 < height) {
                        loadListener.loader.loadKuaishouAdImpl(loadListener.activity, adType, loadListener.callback);
                    } else {
                        loadListener.callback.onAdLoaded(views);
                    }
                } else {
                    loadListener.callback.onAdLoaded(views);
                }
            }
            // Runs on every successful render, including renders whose views are dropped for
            // Kuaishou, and attaches the custom dislike dialog to this ad.
            loadListener.loader.showDislikeDialog(loadListener.activity, ad, view, true, loadListener.callback);
        }
    }

    /**
     * Attaches a FilterWordDialog when the ad has filter words. Selecting a word shows its name in
     * a toast and reports the view's hashCode through onDislike.
     */
    private void showDislikeDialog(Activity activity, TTNativeExpressAd ad, View view, boolean isDislike, NativeAdCallback callback) {
        if (!isDislike) {
            return;
        }
        // 获取操作原因建议值
        List<FilterWord> words = ad.getDislikeInfo().getFilterWords();
        if (words == null || words.isEmpty()) {
            return;
        }

        if (activity == null) {
            return;
        }
        // Any exception while building or attaching the dialog is caught and ignored, leaving the
        // ad without the custom dialog.
        try {
            // 自己的屏蔽设置对话框
            FilterWordDialog dialog = new FilterWordDialog(activity, words);
            dialog.setSelectListener(filterWord -> {
                ToastUtil.show(filterWord.getName());
                callback.onDislike(view.hashCode());
            });
            ad.setDislikeDialog(dialog);
        } catch (Exception e) {
        }
    }
}
