// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): keeps the signed-in account and
// page counts in memory; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private static volatile String profileId;

    private MobclickAgent() {
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
    }

    public static void onProfileSignOff() {
        profileId = null;
    }

    public static String getProfileId() {
        return profileId;
    }

    /**
     * Empty here, as is onPause; Umeng's MobclickAgent records the page session with these calls.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
