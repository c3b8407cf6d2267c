/*
 * Loads a batch of Pangle native express ads sized to the screen width and renders each one, then
 * hands the caller the views that rendered. loadViews builds the ad slot and requests the batch; a
 * load error or an empty batch goes straight to onError, otherwise renderAll attaches a listener
 * to every ad and starts its render. The caller's callback fires once: onLoaded with at least one
 * view, or onError when every render failed.
 */
package app.mediation;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Preloads feed ad views (Pangle express ads) at start-up, from the application context. views
 * holds the last batch, viewCache every loaded view.
 */
public class AdViewManager {
    public static final String CODE_ID = "YOUR_CSJ_CODE_ID_2";
    public static final int AD_COUNT = 3;

    private static final AdViewManager INSTANCE = new AdViewManager();

    public static List<View> views = new ArrayList<>();
    public static List<View> viewCache = new ArrayList<>();

    public interface LoadCallback {
        void onLoaded(List<View> list);

        void onError();
    }

    public static AdViewManager getInstance() {
        return INSTANCE;
    }

    public void loadViews(Context context, LoadCallback callback) {
        // Screen width converted from pixels to dp; for example 1080 px at density 3.0 gives 360
        // dp, so each ad is requested at the full screen width.
        float widthDp = context.getResources().getDisplayMetrics().widthPixels
                / context.getResources().getDisplayMetrics().density;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .setSupportDeepLink(true)
                .setAdCount(AD_COUNT)
                .setExpressViewAcceptedSize(widthDp, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                callback.onError();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty()) {
                    callback.onError();
                    return;
                }
                renderAll(ads, callback);
            }
        });
    }

    /** Reports the rendered views once every ad of the batch rendered or failed. */
    private void renderAll(List<TTNativeExpressAd> ads, LoadCallback callback) {
        final List<View> rendered = new ArrayList<>();
        // A one-element array so the anonymous listeners below can increment a shared counter; it
        // counts renders that ended either way, success or failure.
        final int[] finished = {0};
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                }

                @Override
                public void onAdShow(View view, int type) {
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    done();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // Prefers the ad's own express view and falls back to the view passed to the
                    // callback; views are added in the order renders finish, not in the order of
                    // the ads.
                    rendered.add(ad.getExpressAdView() != null ? ad.getExpressAdView() : view);
                    done();
                }

                private void done() {
                    finished[0]++;
                    // The result is reported only when the count reaches the batch size; e.g. with
                    // 3 ads and one failed render, onLoaded gets the 2 rendered views after the
                    // third report.
                    if (finished[0] == ads.size()) {
                        if (rendered.isEmpty()) {
                            callback.onError();
                        } else {
                            callback.onLoaded(rendered);
                        }
                    }
                }
            });
            ad.render();
        }
    }
}
