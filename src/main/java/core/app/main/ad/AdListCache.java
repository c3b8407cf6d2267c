/*
 * A single eager instance forwards loadAdViews to NativeAdLoader and relays the results to the
 * caller's callback. The static pendingViews list is shared app-wide and is not touched by the
 * code here.
 */
package core.app.main.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.NativeAdLoader;

/**
 * Loads a batch of feed ad views through NativeAdLoader; pendingViews holds views not shown yet.
 */
public class AdListCache {
    public static List<View> pendingViews = new ArrayList<>();

    private static final AdListCache INSTANCE = new AdListCache();

    public static AdListCache getInstance() {
        return INSTANCE;
    }

    public interface OnAdViewsListener {
        void onAdViewsLoaded(List<View> views);

        void onError();
    }

    /** Ad SDKs need an Activity: any other context reports onError. */
    public void loadAdViews(Context context, OnAdViewsListener callback) {
        // Any context that is not an Activity is passed on as null.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        NativeAdLoader.getInstance().loadNativeAd(activity, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(List<View> adViews) {
                // callback must be non-null, because both results call it without a check.
                callback.onAdViewsLoaded(adViews);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            // Dislike events are ignored here.
            @Override
            public void onDislike(int positionId) {
            }
        });
    }
}
