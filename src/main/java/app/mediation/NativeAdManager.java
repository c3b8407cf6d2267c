/*
 * Loads feed ads by channel through NativeAdLoader, keeps its own copy of the loaded views in
 * cachedAdViews and forwards the loader's list to the caller. A later dislike from the loader
 * removes the matching views from that copy only, so the caller's list stays as delivered.
 */
package app.mediation;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.NativeAdLoader;

/**
 * Feed ads for the full-screen video list, loaded through NativeAdLoader (by channel). The last
 * loaded views stay in cachedAdViews; a disliked view is dropped from it.
 */
public class NativeAdManager {
    private static final NativeAdManager INSTANCE = new NativeAdManager();

    public static List<View> cachedAdViews = new ArrayList<>();

    public interface AdCallback {
        void onAdsLoaded(List<View> views);

        void onError();
    }

    public static NativeAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAds(Activity activity, AdCallback callback) {
        NativeAdLoader.getInstance().loadNativeAdByChannel(activity, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(List<View> adViews) {
                // A copy, so removals on dislike never change the list handed to the caller; a
                // null list becomes an empty cache while the caller still receives null.
                cachedAdViews = adViews == null ? new ArrayList<>() : new ArrayList<>(adViews);
                callback.onAdsLoaded(adViews);
            }

            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void onDislike(int positionId) {
                // A view matches when its hashCode equals the reported position id; walking from
                // the end lets remove(i) run without skipping the element that would shift into
                // index i.
                for (int i = cachedAdViews.size() - 1; i >= 0; i--) {
                    if (cachedAdViews.get(i).hashCode() == positionId) {
                        cachedAdViews.remove(i);
                    }
                }
            }
        });
    }
}
