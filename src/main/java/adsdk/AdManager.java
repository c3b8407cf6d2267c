/*
 * Holds one shared instance that creates TTAdNative loaders from the ad SDK's global manager; the
 * SDK must already be initialised.
 */
package adsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holder of the Pangle ad manager (TTAdSdk is initialised by MyApplication.initTtAd).
 */
public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The Pangle TTAdManager itself (e.g. for its SDK version). */
    public static TTAdManager get() {
        // Fetched from TTAdSdk on every call; nothing is cached here.
        return TTAdSdk.getAdManager();
    }

    public TTAdNative createAdNative(Activity activity) {
        return get().createAdNative(activity);
    }
}
