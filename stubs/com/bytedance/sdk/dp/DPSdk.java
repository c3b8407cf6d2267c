// Stand-in for the Pangle content SDK (com.bytedance.sdk.dp): init and the widget factory.
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class DPSdk {
    private static volatile boolean initSuccess;

    private DPSdk() {
    }

    /** Starts the SDK; the config's InitListener hears the result on the main looper. */
    public static void init(Context context, String configName, DPSdkConfig config) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Success here depends only on context being non-null; the real init can fail
            // otherwise.
            initSuccess = context != null;
            if (config != null && config.getInitListener() != null) {
                config.getInitListener().onInitComplete(initSuccess);
            }
        });
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static IDPWidgetFactory factory() {
        return StandInWidget.FACTORY;
    }
}
