/*
 * Runs the Alipay auth flow. auth checks its credential strings, then builds and signs an auth
 * query with AuthInfoUtil. It calls the SDK's authV2 on a new thread and hands the raw result map
 * back on the UI thread. There handleResult picks between the callback's onSuccess and onFail. The
 * single instance is created lazily with double-checked locking.
 */
package app.alipay;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;

import app.model.AuthResult;

import java.util.Map;

public class AlipayHelper {
    /**
     * volatile lets the unsynchronized first null check in getInstance see a fully built instance.
     */
    public static volatile AlipayHelper INSTANCE;

    public static AlipayHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (AlipayHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AlipayHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 支付宝授权
     */
    public void auth(final Activity activity, final AuthCallback callback) {
        String partnerId = "YOUR_ALIPAY_PID";
        String sellerId = "YOUR_ALIPAY_APP_ID";
        String rsa2PrivateKey = "YOUR_RSA2_PRIVATE_KEY";
        String rsaPrivateKey = "";
        String targetId = "YOUR_TARGET_ID";

        // If any id is empty, or both keys are empty, auth returns here and the callback is never
        // called.
        if (TextUtils.isEmpty(partnerId)
                || (TextUtils.isEmpty(sellerId))
                || (TextUtils.isEmpty(rsa2PrivateKey) && TextUtils.isEmpty(rsaPrivateKey))
                || TextUtils.isEmpty(targetId)) {
            return;
        }

        Map<String, String> authInfoMap = AuthInfoUtil.buildAuthInfoMap(partnerId, sellerId, targetId, true);
        String authInfo = AuthInfoUtil.buildQuery(authInfoMap);
        String signature = AuthInfoUtil.sign(authInfoMap, rsa2PrivateKey, true);
        final String signedAuthInfo = authInfo + "&" + signature;

        // authV2 blocks until the user finishes, so it runs off the main thread, and runOnUiThread
        // moves the result back for the callback.
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(activity);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(signedAuthInfo, true);
            activity.runOnUiThread(() -> handleResult(result, callback));
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    public final void handleResult(Map<String, String> authResult, AuthCallback callback) {
        AuthResult auth = new AuthResult(authResult, true);
        // Success needs both resultStatus 9000 and resultCode 200; a pair such as 9000 with 202
        // goes to onFail.
        if (TextUtils.equals(auth.getResultStatus(), "9000") && TextUtils.equals(auth.getResultCode(), "200")) {
            String authCode = auth.getAuthCode();
            callback.onSuccess(authCode);
        } else {
            callback.onFail();
        }
    }

    public interface AuthCallback {
        void onSuccess(String authCode);

        void onFail();
    }
}
