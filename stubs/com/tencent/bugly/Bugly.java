// Stand-in for Bugly (com.tencent.bugly): crash reporting and upgrade init. Crashes are not sent
// anywhere; init only readies Beta's upgrade check.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public final class Bugly {
    private static Context appContext;
    private static String appId;

    private Bugly() {
    }

    public static void init(Context context, String id, boolean isDebug) {
        appContext = context.getApplicationContext();
        appId = id;
        Beta.onInit(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }
}
