/*
 * Wraps NativeAdLoader's channel-based load in a smaller three-way callback. A loaded list becomes
 * onViewReady or onError, a loader error becomes onError, and a dislike becomes onClose whatever
 * its positionId. The shared instance keeps no per-request state, so each load gets its own
 * anonymous callback.
 */
package core.app.main.ad;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.NativeAdLoader;

/**
 * Loads one express ad view through NativeAdLoader; cachedViews holds a view kept while the list scrolls. A dislike closes it.
 */
public class AdViewLoader {
    public static List<View> cachedViews = new ArrayList<>();
    private static final AdViewLoader INSTANCE = new AdViewLoader();

    public static AdViewLoader getInstance() {
        return INSTANCE;
    }

    public interface AdViewListener {
        void onViewReady(View view);

        void onClose();

        void onError();
    }

    public void load(Activity activity, AdViewListener callback) {
        NativeAdLoader.getInstance().loadNativeAdByChannel(activity, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(List<View> adViews) {
                // Null or empty counts as a failure; otherwise only the first view is passed on
                // and any others are dropped.
                if (adViews == null || adViews.isEmpty()) {
                    callback.onError();
                } else {
                    callback.onViewReady(adViews.get(0));
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onDislike(int positionId) {
                callback.onClose();
            }
        });
    }
}
