/*
 * Loads full-screen splash ads through the ad SDK and reports each ad's life through
 * SplashCallback. loadSplash builds a screen-sized slot and asks the SDK for an ad within
 * LOAD_TIMEOUT_MS. It hands the ad view to the caller and sends the SDK's error, timeout, skip and
 * time-over events through one Terminal, so only the first of them reaches the callback.
 * showSplash wraps loadSplash in a full-screen dialog with its own skip button and turns those
 * endings into onSkipOrTimeout or onError. init must run before any load so the SDK is ready;
 * fetchSignData is a separate logged-in request that stores sign data in AppConfig.
 */
package ads.mediation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.entity.SignData;
import com.zhouyou.http.exception.ApiException;

import adsdk.AdManager;
import app.api.ApiService;
import app.api.AppConfig;
import app.helper.ContextHelper;
import base.util.AdTracker;
import modules.http.client.callback.RequestCallback;

/**
 * Splash ads (Pangle): loadSplash fills the launch screen's container, showSplash shows one over
 * any screen. Each load ends in exactly one of onError, onSkipOrTimeout or onADDismissed.
 */
public class SplashAdManager {
    /** Pangle splash slot. */
    public static final String SPLASH_CODE_ID = "YOUR_CSJ_SPLASH_CODE_ID";
    /** Platform id reported through onAdShowPlatform (Pangle). */
    public static final int PLATFORM_TT = 1;
    /**
     * Passed to loadSplashAd as the load timeout; when the SDK reports it, the load ends in
     * onSkipOrTimeout, not onError.
     */
    public static final int LOAD_TIMEOUT_MS = 3000;

    /**
     * volatile so that the double-checked locking in getInstance never lets another thread see the
     * reference before the constructor's writes are visible.
     */
    private static volatile SplashAdManager instance;

    public static SplashAdManager getInstance() {
        if (instance == null) {
            synchronized (SplashAdManager.class) {
                if (instance == null) {
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    public interface SplashCallback {
        void onAdViewReady(View adView);

        void onADClicked();

        void onADDismissed();

        void onError();

        void onShow();

        void onSkipOrTimeout();

        void onAdShowPlatform(int adType);
    }

    /** Readies the ad SDK once the user agreed to the terms. */
    public void init() {
        MyApplication.initTtAd(false);
    }

    /**
     * Checks against ContextHelper's context, so no activity is needed; true only while
     * READ_PHONE_STATE is currently granted.
     */
    public boolean hasPhoneStatePermission() {
        return ContextCompat.checkSelfPermission(ContextHelper.get(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Fetches and stores the withdraw sign data of the logged-in user. */
    public void fetchSignData() {
        // Without a login there is no user to sign for, so no request is made.
        if (!AppConfig.getInstance().isLogin()) {
            return;
        }
        Context context = ContextHelper.get();
        ApiService.getInstance().getSignString(AdTracker.getDeviceId(context), new RequestCallback<SignData>() {
            @Override
            public void onSuccess(SignData signData) {
                // A null reply or an empty sign leaves the stored value as it was, and a failed
                // request, whose onError does nothing, leaves it too.
                if (signData != null && !TextUtils.isEmpty(signData.sign)) {
                    AppConfig.getInstance().setSignData(signData.sign);
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * Loads a splash ad into container; skipView (may be null) skips it.
     */
    public void loadSplash(Activity activity, FrameLayout container, TextView skipView, SplashCallback callback) {
        // Without an activity or a callback nothing is loaded and no callback ever fires.
        if (activity == null || callback == null) {
            return;
        }
        // The slot asks for an image the size of the whole display in pixels, e.g. 1080 by 2340 on
        // a screen of that size.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(SPLASH_CODE_ID)
                .setImageAcceptedSize(dm.widthPixels, dm.heightPixels)
                .build();
        // One Terminal per load holds the done flag shared by every ending below: the load
        // listener, the interaction listener and the skip button alike.
        final Terminal terminal = new Terminal(callback);
        TTAdNative adNative = AdManager.getInstance().createAdNative(activity);
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                terminal.error();
            }

            @Override
            public void onTimeout() {
                // A load timeout is reported as a skip, so callers move on just as if the user had
                // skipped.
                terminal.skip();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // The activity may have finished while the ad loaded; a null ad, an ad without a
                // view or a finishing screen ends the load as an error instead of showing
                // anything.
                if (ad == null || ad.getSplashView() == null || activity.isFinishing()) {
                    terminal.error();
                    return;
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        callback.onADClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        callback.onShow();
                        // Every ad-show event gives onShow first, then the platform id.
                        callback.onAdShowPlatform(PLATFORM_TT);
                    }

                    @Override
                    public void onAdSkip() {
                        // The SDK's own skip and the custom skipView both go to terminal.skip, so
                        // if both fire, only the first reaches onSkipOrTimeout.
                        terminal.skip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        // Playing to the end is reported as onADDismissed, which callers can tell
                        // apart from a skip.
                        terminal.dismiss();
                    }
                });
                // The custom skip view is made visible and raised above the other children only
                // once an ad is ready, so it never sits over an empty screen.
                if (skipView != null) {
                    skipView.setText("跳过");
                    skipView.setVisibility(View.VISIBLE);
                    skipView.bringToFront();
                    skipView.setOnClickListener(v -> terminal.skip());
                }
                // The caller must place this view in its own container; loadSplash never touches
                // container itself.
                callback.onAdViewReady(ad.getSplashView());
            }
        }, LOAD_TIMEOUT_MS);
    }

    /**
     * Shows a splash ad full screen over the activity (e.g. before a reward video); it ends in
     * onSkipOrTimeout (skipped or played out) or onError.
     */
    public void showSplash(FragmentActivity activity, SplashCallback callback) {
        // A missing or finishing activity reports onError at once, when a callback is given, and
        // builds no dialog.
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        // Not cancelable, so Back cannot close the dialog unless the ad ends through Terminal.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        FrameLayout container = new FrameLayout(activity);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(activity);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(0x99000000);
        // 8 dp in pixels; at density 3.0 pad is 24, giving the skip button 48 px side and 24 px
        // vertical padding and a 96 px top margin.
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        skip.setPadding(pad * 2, pad, pad * 2, pad);
        // Kept GONE until loadSplash finds an ad and makes it visible.
        skip.setVisibility(View.GONE);
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, pad * 2);
        root.addView(skip, skipParams);
        dialog.setContentView(root);
        // From here on the outer callback is called without a null check, so it must be non-null
        // whenever the activity is usable.
        loadSplash(activity, container, skip, new SplashCallback() {
            @Override
            public void onAdViewReady(View adView) {
                // Clears any earlier child so the container holds exactly one ad view.
                container.removeAllViews();
                container.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The dialog is shown only now, with the ad in place, and only if the activity has
                // not begun finishing; this onAdViewReady is not passed on to the caller.
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onADClicked() {
                callback.onADClicked();
            }

            @Override
            public void onADDismissed() {
                // A played-out ad closes the dialog and is reported as onSkipOrTimeout, so callers
                // of showSplash never receive onADDismissed.
                close();
                callback.onSkipOrTimeout();
            }

            @Override
            public void onError() {
                // close also runs when the dialog was never shown, as on a load error; its
                // isShowing check makes that a no-op.
                close();
                callback.onError();
            }

            @Override
            public void onShow() {
                callback.onShow();
            }

            @Override
            public void onSkipOrTimeout() {
                close();
                callback.onSkipOrTimeout();
            }

            @Override
            public void onAdShowPlatform(int adType) {
                callback.onAdShowPlatform(adType);
            }

            private void close() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /** Lets only the first of error/skip/dismiss through. */
    private static final class Terminal {
        private final SplashCallback callback;
        /**
         * Set by the first ending and never cleared, so a Terminal serves one load only; e.g. a
         * skip tap followed by the SDK's time-over call gives onSkipOrTimeout and nothing else.
         */
        private boolean done;

        Terminal(SplashCallback callback) {
            this.callback = callback;
        }

        void error() {
            if (!done) {
                done = true;
                callback.onError();
            }
        }

        void skip() {
            if (!done) {
                done = true;
                callback.onSkipOrTimeout();
            }
        }

        void dismiss() {
            if (!done) {
                done = true;
                callback.onADDismissed();
            }
        }
    }
}
