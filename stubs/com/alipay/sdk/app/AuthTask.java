// Stand-in for the Alipay SDK (com.alipay.sdk.app.AuthTask). No Alipay app is reached: authV2 grants
// the test user (setTestUser, default "tester"; null means the user cancels) and returns what Alipay
// returns on success: resultStatus "9000" and a result with result_code=200 and an auth_code derived
// from the test user, so the app's own bind flow goes on to the backend.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static volatile String testUser = "tester";

    public AuthTask(Activity activity) {
    }

    public static void setTestUser(String user) {
        testUser = user;
    }

    public static String authCodeOf(String user) {
        return "auth_code_" + user;
    }

    /**
     * Returns at once with no UI, and it never checks the signature in authInfo. isShowLoading is
     * ignored. Alipay's authV2 instead blocks while the user authorises in the Alipay app or page.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        String user = testUser;
        if (user == null || user.isEmpty()) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        String appId = param(authInfo, "app_id");
        String targetId = param(authInfo, "target_id");
        result.put("resultStatus", "9000");
        result.put("memo", "处理成功");
        result.put("result", "success=true&result_code=200&app_id=" + appId + "&auth_code=" + authCodeOf(user)
                + "&scope=kuaijie&alipay_open_id=open_" + user + "&user_id=user_" + user + "&target_id=" + targetId);
        return result;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return "";
    }
}
