/*
 * Shows one full-screen interstitial ad. The first network is chosen from the user check and
 * MyApplication.adInterType; when a network reports no ad, the load falls back in a fixed cycle:
 * Kuaishou to GDT, GDT to Toutiao, Toutiao to Kuaishou. The shared retryCount field bounds this
 * cycle: each failure increments it, and once it reaches 4 the caller's onError fires instead of
 * another request. Each loader shows its ad as soon as the ad arrives and reports through
 * InterstitialCallback, so the caller only starts a load and waits for a callback.
 */
package ads.mediation;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.norrezo.shortvideo.MyApplication;

import adsdk.AdManager;
import app.alipay.DownloadConfirmHelper;
import app.feature.TaskManager;
import util.BitmapSaver;
import common.util.ScreenUtils;

import java.util.List;

public class InterstitialAdLoader {

    public static volatile InterstitialAdLoader instance;

    /**
     * Lazily creates the single shared loader with double-checked locking; the volatile field
     * keeps another thread from seeing a half-built instance.
     */
    public static InterstitialAdLoader getInstance() {
        if (instance == null) {
            synchronized (InterstitialAdLoader.class) {
                if (instance == null) {
                    instance = new InterstitialAdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Failure counter shared by all three network loaders and by every load made through this
     * singleton, so starting a new load also resets the budget of any load still in flight.
     */
    private int retryCount = 0;

    /**
     * onAdShown reports that an ad is shown or has been asked to show; onError reports that the
     * retry budget ran out or that a network returned no usable ad.
     */
    public interface InterstitialCallback {
        void onAdShown();

        void onError();
    }

    /**
     * 加载插屏
     */
    public void loadInterstitialAd(Activity activity, InterstitialCallback callback) {
        // The counter is reset before the first network is chosen. Example with adInterType 4:
        // Kuaishou fails (count 1), GDT fails (2), Toutiao fails (3), Kuaishou fails again (4),
        // then onError fires, so at most four requests are made.
        retryCount = 0;
        if (TaskManager.getInstance().isUnChinaUser(activity)) {
            // Starting at 4 means the first Kuaishou failure raises the count to 5, which passes
            // the >= 4 check, so these users get onError with no fallback to another network.
            retryCount = 4;
            loadKuaishouInterstitial(activity, callback);
        } else if (MyApplication.adInterType == 8) {
            loadGdtAd(activity, callback);
        } else if (MyApplication.adInterType == 4) {
            loadKuaishouInterstitial(activity, callback);
        } else {
            loadToutiaoInterstitial(activity, callback);
        }
    }

    private void loadKuaishouInterstitial(Activity activity, InterstitialCallback callback) {
        // 创建广告的场景
        KsScene scene = new KsScene.Builder(6998000005L)
                .adNum(1)
                .build();

        //获取广告管理类
        KsLoadManager mLoadManager = KsAdSDK.getLoadManager();

        // Results arrive asynchronously through this listener, and every callback to the caller is
        // made from it rather than from this method.
        mLoadManager.loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            //请求失败的回调
            @Override
            public void onError(int code, String msg) {
                // Kuaishou failures hand off to GDT while the count is under 4.
                retryCount++;
                if (retryCount >= 4) {
                    callback.onError();
                } else {
                    loadGdtAd(activity, callback);
                }
            }

            @Override
            public void onRequestResult(int i) {
            }

            //广告请求成功之后回调，获取广告对象
            @Override
            public void onInterstitialAdLoad(@Nullable final List<KsInterstitialAd> list) {
                // A null or empty result ends the load with onError at once, without using the
                // remaining retries.
                if (list == null || list.isEmpty()) {
                    callback.onError();
                    return;
                }
                // The scene asks for one ad, but every ad in the list is shown with sound off.
                // Each one reports onAdShown right after the show request, not from the SDK's
                // onAdShow event.
                for (KsInterstitialAd ad : list) {
                    KsVideoPlayConfig config = new KsVideoPlayConfig.Builder().videoSoundEnable(false).build();
                    ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked() {
                            //广告被点击回调
                        }

                        @Override
                        public void onAdShow() {
                            //广告展示回调
                        }

                        @Override
                        public void onAdClosed() {
                            //广告关闭回调
                        }

                        @Override
                        public void onPageDismiss() {
                            //广告后续页面销毁回调，如落地页关闭回调
                        }

                        @Override
                        public void onSkippedAd() {
                            //跳过广告回调

                        }

                        @Override
                        public void onVideoPlayStart() {
                            //视频开始播放回调
                        }

                        @Override
                        public void onVideoPlayError(int what, int extra) {
                            //视频播放错误回调
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            //视频播放结束回调
                        }
                    });
                    ad.showInterstitialAd(activity, config);
                    callback.onAdShown();
                }
            }
        });
    }

    /**
     * 穿山甲插屏
     */
    private void loadToutiaoInterstitial(Activity activity, InterstitialCallback callback) {

        // Loads a Toutiao full-screen video ad and shows it once loaded; onAdShown is reported
        // only when the SDK's onAdShow event fires. The screen width is converted from pixels to
        // dp and halved for the accepted express size.
        int width = ScreenUtils.getScreenWidth(activity);

        // 1. 配置广告位参数
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_CSJ_CODE_ID_4")
                .setExpressViewAcceptedSize(500, 500)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(BitmapSaver.pxToDp(width) / 2, 0)
                .setOrientation(1)
                .build();

        // 2. 开始加载
        TTAdNative adNative = AdManager.getInstance().createAdNative(activity);
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int i, String s) {
                // The error goes to TaskManager before the retry decision, on every failure
                // including the last one.
                TaskManager.getInstance().onRequestError(activity, i, s);

                // Toutiao failures fall back to Kuaishou while the count is under 4.
                retryCount++;
                if (retryCount >= 4) {
                    callback.onError();
                } else {
                    loadKuaishouInterstitial(activity, callback);
                }
            }

            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A null ad ends the load with onError, again without a retry.
                if (ttFullScreenVideoAd == null) {
                    callback.onError();
                } else {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                        @Override
                        public void onAdShow() {
                            callback.onAdShown();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                        }

                        @Override
                        public void onAdClose() {
                        }

                        @Override
                        public void onVideoComplete() {
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * 广点通插屏
     */
    private UnifiedInterstitialAD gdtInterstitial;

    /**
     * Only one GDT interstitial is held in the field; any previous one is destroyed before it is
     * replaced.
     */
    private void loadGdtAd(Activity activity, InterstitialCallback callback) {
        if (gdtInterstitial != null) {
            gdtInterstitial.destroy();
        }

        gdtInterstitial = new UnifiedInterstitialAD(activity, "YOUR_GDT_POS_ID_3", new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // The ad is shown as soon as it is received, and success is reported immediately
                // rather than on the exposure callback.
                gdtInterstitial.show(activity);
                callback.onAdShown();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // GDT failures fall back to Toutiao while the count is under 4.
                retryCount++;
                if (retryCount >= 4) {
                    callback.onError();
                }else{
                    loadToutiaoInterstitial(activity, callback);
                }
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onRenderSuccess() {
            }

            @Override
            public void onRenderFail() {
            }
        });
        VideoOption.Builder builder = new VideoOption.Builder();
        // Video autoplays muted in the interstitial but plays with sound on the detail page.
        VideoOption videoOption = builder.setAutoPlayMuted(true).setDetailPageMuted(false).build();
        gdtInterstitial.setVideoOption(videoOption);

        gdtInterstitial.loadAD();
        // The download confirm listener is attached only when MyApplication.isDownloadPopup is
        // set, and only after loadAD has been called.
        if (MyApplication.isDownloadPopup) {
            gdtInterstitial.setDownloadConfirmListener(DownloadConfirmHelper.confirmListener);
        }
    }

}
