// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): the loader behind KsLoadManager. A load fills on
// the main looper; a reward video, once shown, starts, plays for VIDEO_MS, then ends, verifies the
// reward and dismisses; an interstitial shows and closes after SHOW_MS; a feed ad is a TextView "Ad"
// (a long press on it is the dislike).
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class StandInLoadManager implements KsLoadManager {
    static final long VIDEO_MS = 30_000;
    static final long SHOW_MS = 5_000;
    static final int NO_FILL = 40003;

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        // Nothing is requested: the listener is answered on a later main-looper turn, and the
        // scene's size and orientation are not used.
        main().post(() -> {
            if (!KsAdSDK.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<KsInterstitialAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new Interstitial());
            }
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        main().post(() -> {
            if (!KsAdSDK.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<KsFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < scene.getAdNum(); i++) {
                ads.add(new Feed());
            }
            listener.onFeedAdLoad(ads);
        });
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        main().post(() -> {
            if (!KsAdSDK.fills()) {
                listener.onError(NO_FILL, "no fill");
                return;
            }
            List<KsRewardVideoAd> ads = new ArrayList<>();
            // Always exactly one ad, whatever adNum the scene asks for.
            ads.add(new RewardVideo());
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    static class Interstitial implements KsInterstitialAd {
        private AdInteractionListener listener;

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            main().post(() -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            });
            main().postDelayed(() -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            }, SHOW_MS);
        }
    }

    static class Feed implements KsFeedAd {
        private AdInteractionListener listener;
        private View view;

        @Override
        public View getFeedView(Context context) {
            // One TextView is made per ad and cached; the long press stands in for the SDK's own
            // dislike control, and onAdShow fires on every attach.
            if (view == null) {
                TextView text = new TextView(context);
                text.setText("Ad");
                text.setGravity(Gravity.CENTER);
                text.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
                text.setOnLongClickListener(v -> {
                    if (listener != null) {
                        listener.onDislikeClicked();
                    }
                    return true;
                });
                text.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (listener != null) {
                            listener.onAdShow();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                view = text;
            }
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    static class RewardVideo implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;

        @Override
        public boolean isAdEnable() {
            // Always true, unlike the SDK, where an ad can become unusable.
            return true;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            // No video plays, and activity and config are unused; skip, click and step or extra
            // reward callbacks never fire.
            main().post(() -> {
                if (listener != null) {
                    listener.onVideoPlayStart();
                }
            });
            main().postDelayed(() -> {
                if (listener != null) {
                    listener.onVideoPlayEnd();
                    listener.onRewardVerify();
                    listener.onPageDismiss();
                }
            }, VIDEO_MS);
        }
    }
}
