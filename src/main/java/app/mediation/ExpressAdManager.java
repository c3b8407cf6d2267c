/*
 * Requests native ads through NativeAdLoader.loadNativeAd and passes on a single view: the first
 * of the loaded list, or onError when the list is null or empty or the load fails. A dislike on
 * the ad is reported as onClose, whatever position id it carries.
 */
package app.mediation;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ads.mediation.NativeAdLoader;

/**
 * One full-width express ad at a time (through NativeAdLoader). cachedAdViews holds a view that
 * loaded while the list was scrolling, for the caller to show later.
 */
public class ExpressAdManager {
    private static final ExpressAdManager INSTANCE = new ExpressAdManager();

    public static List<View> cachedAdViews = new ArrayList<>();

    public interface ExpressAdCallback {
        void onAdLoaded(View adView);

        void onClose();

        void onError();
    }

    public static ExpressAdManager getInstance() {
        return INSTANCE;
    }

    public void loadAd(Activity activity, ExpressAdCallback callback) {
        NativeAdLoader.getInstance().loadNativeAd(activity, new NativeAdLoader.NativeAdCallback() {
            @Override
            public void onAdLoaded(List<View> adViews) {
                if (adViews == null || adViews.isEmpty()) {
                    callback.onError();
                } else {
                    // Any further views in the list are dropped here; the caller only ever
                    // receives index 0.
                    callback.onAdLoaded(adViews.get(0));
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
