// Stand-in for SocialHelper (net.arvin.socialhelper), the WeChat sign-in/share helper. No WeChat app
// is reached: loginWX grants the test identity (setTestIdentity, default "tester") as a WeChat user
// with a fixed openId/unionId/nickname derived from it, so the app's login and bind flows go on to
// the backend; openWX reports a successful share. Results arrive on the main looper.
package net.arvin.socialhelper;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.arvin.socialhelper.callback.SocialLoginCallback;
import net.arvin.socialhelper.callback.SocialShareCallback;
import net.arvin.socialhelper.entities.ThirdInfoEntity;

public class SocialHelper {
    public static final int PLATFORM_WX = 2;

    private static volatile String testIdentity = "tester";
    private static volatile boolean testDenied;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String wxAppId;

    SocialHelper(Builder builder) {
        wxAppId = builder.wxAppId;
    }

    /** Sets who signs in through WeChat; null or empty means the user cancels. */
    public static void setTestIdentity(String identity) {
        testDenied = identity == null || identity.isEmpty();
        if (!testDenied) {
            testIdentity = identity;
        }
    }

    public static ThirdInfoEntity testUser() {
        String id = testIdentity;
        return new ThirdInfoEntity(ThirdInfoEntity.PLATFORM_WX, "wx_openid_" + id, "wx_unionid_" + id,
                id, "1", "");
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void loginWX(Activity activity, SocialLoginCallback callback) {
        main.post(() -> {
            if (testDenied) {
                callback.socialError("用户取消授权");
            } else {
                callback.loginSuccess(testUser());
            }
        });
    }

    public void openWX(Context context, SocialShareCallback callback) {
        main.post(() -> callback.shareSuccess(PLATFORM_WX));
    }

    public static class Builder {
        String wxAppId;
        String wxAppSecret;

        public Builder setWxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        public Builder setWxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }

        public SocialHelper build() {
            return new SocialHelper(this);
        }
    }
}
