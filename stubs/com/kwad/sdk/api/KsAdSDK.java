// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): SDK entry point. Every load fills (setFill(false)
// makes loads fail with "no fill", for tests of the app's fallbacks).
package com.kwad.sdk.api;

import android.content.Context;

public final class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new StandInLoadManager();
    private static Context appContext;
    private static boolean fill = true;

    private KsAdSDK() {
    }

    /**
     * Returns true when a context and a config are given; no SDK is started.
     */
    public static boolean init(Context context, SdkConfig config) {
        appContext = context == null ? null : context.getApplicationContext();
        return appContext != null && config != null;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    public static void setFill(boolean fillAds) {
        fill = fillAds;
    }

    static boolean fills() {
        return fill;
    }
}
