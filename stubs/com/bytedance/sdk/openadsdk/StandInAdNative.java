// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the loader behind TTAdNative. A load
// fills on the main looper; a video ad, once shown, plays for VIDEO_MS and then reports completion,
// the reward and the close; a native express ad is a plain TextView "Ad"; a splash ad shows when its
// view is attached and times out after SPLASH_MS.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StandInAdNative implements TTAdNative {
    static final long VIDEO_MS = 30_000;
    static final long SPLASH_MS = 3_000;
    static final int NO_FILL = 20001;

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }
    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    static TextView adView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        main().post(() -> {
            if (!TTAdSdk.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            RewardVideo ad = new RewardVideo();
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        main().post(() -> {
            if (!TTAdSdk.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            FullScreenVideo ad = new FullScreenVideo();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        main().post(() -> {
            if (!TTAdSdk.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.getAdCount(); i++) {
                ads.add(new NativeExpress(context, adSlot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        main().post(() -> {
            if (!TTAdSdk.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            listener.onSplashAdLoad(new Splash(context));
        });
    }

    static class RewardVideo implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public int getInteractionType() {
            return 3; // a landing page, not an app download
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /**
         * The activity is ignored and nothing opens full screen; the callbacks only follow on
         * timers, while the Pangle SDK starts its own player screen.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            main().post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            main().postDelayed(() -> {
                if (listener == null) {
                    return;
                }
                listener.onVideoComplete();
                listener.onRewardVerify(true, 1, "reward", 0, "");
                listener.onRewardArrived(true, 0, new Bundle());
                listener.onAdClose();
            }, VIDEO_MS);
        }
    }

    static class FullScreenVideo implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
            main().post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
            main().postDelayed(() -> {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onAdClose();
                }
            }, VIDEO_MS);
        }
    }

    static class NativeExpress implements TTNativeExpressAd {
        private final TextView view;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;
        private TTDislikeDialogAbstract dislikeDialog;

        NativeExpress(Context context, AdSlot slot) {
            this.slot = slot;
            this.view = adView(context);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 2);
                }
            });
            view.setOnLongClickListener(v -> {
                if (dislikeDialog != null) {
                    dislikeDialog.show();
                }
                return dislikeDialog != null;
            });
        }

        /**
         * Video events are never reported here, unlike the Pangle SDK, which sends them for video
         * express ads through this listener.
         */
        @Override
        public void setVideoAdListener(ExpressVideoAdListener listener) {
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void render() {
            // Sizes are in dp, as the slot gives them; a height of 0 means "fit", here 16:9.
            float width = slot.getExpressViewAcceptedWidth() > 0 ? slot.getExpressViewAcceptedWidth() : 360;
            float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : width * 9 / 16;
            main().post(() -> {
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                    listener.onAdShow(view, 2);
                }
            });
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public DislikeInfo getDislikeInfo() {
            // The dislike reasons are fixed in this stub, while the Pangle SDK takes them from the
            // loaded ad.
            return () -> Collections.singletonList(new FilterWord("1", "不感兴趣"));
        }

        @Override
        public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
            this.dislikeDialog = dialog;
        }

        @Override
        public void destroy() {
            listener = null;
        }
    }

    static class Splash implements TTSplashAd {
        private final TextView view;
        private AdInteractionListener listener;
        private boolean countdown = true;
        private boolean ended;

        Splash(Context context) {
            view = adView(context);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, 2);
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (listener != null) {
                        listener.onAdShow(v, 2);
                    }
                    if (countdown) {
                        main().postDelayed(() -> end(false), SPLASH_MS);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        private void end(boolean skipped) {
            if (ended || listener == null) {
                return;
            }
            ended = true;
            if (skipped) {
                listener.onAdSkip();
            } else {
                listener.onAdTimeOver();
            }
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void setNotAllowSdkCountdown() {
            countdown = false;
        }
    }
}
