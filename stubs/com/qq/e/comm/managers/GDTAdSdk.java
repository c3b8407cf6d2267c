// Stand-in for the Tencent GDT ad SDK (com.qq.e): SDK entry point. Every load fills (setFill(false)
// makes loads report no ad, for tests of the app's fallbacks).
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static String appId;
    private static boolean fill = true;

    private GDTAdSdk() {
    }

    public static void init(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }

    public static void setFill(boolean fillAds) {
        fill = fillAds;
    }

    public static boolean fills() {
        return fill;
    }
}
