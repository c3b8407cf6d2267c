// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): SDK entry point. Every load fills
// (setFill(false) makes loads fail with "no fill", for tests of the app's fallbacks).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    private static boolean initSuccess;
    private static boolean fill = true;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config) {
        init(context, config, null);
    }

    /**
     * This stub only checks that context and config are non-null and reports at once, with none of
     * the Pangle SDK's setup work.
     */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        initSuccess = context != null && config != null;
        if (callback != null) {
            if (initSuccess) {
                callback.success();
            } else {
                callback.fail(4000, "init params invalid");
            }
        }
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }

    /**
     * The fill switch exists only in this stub and has no Pangle SDK counterpart.
     */
    public static void setFill(boolean fillAds) {
        fill = fillAds;
    }

    static boolean fills() {
        return fill;
    }
}
