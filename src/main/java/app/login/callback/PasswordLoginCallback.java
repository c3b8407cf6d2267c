/*
 * Finishes a password login. On either outcome the activity's loading indicator is dismissed
 * first. A successful response is parsed into user info that becomes the app's signed-in state,
 * and the activity then closes; a refused response shows the server message as a toast.
 */
package app.login.callback;

import com.dorbero.base.mei.BaseApplication;
import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.entity.UserInfoEntity;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.MyApplication;
import com.norrezo.shortvideo.ui.login.PasswordLoginActivity;
import com.umeng.analytics.MobclickAgent;
import com.zhouyou.http.exception.ApiException;

import app.api.AppConfig;
import app.event.LoginEvent;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

import org.greenrobot.eventbus.EventBus;

public class PasswordLoginCallback extends HttpCallback<String> {

    public final PasswordLoginActivity activity;

    public PasswordLoginCallback(PasswordLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestError(ApiException e) {
        // A request error only dismisses the loading indicator, so the user stays on the screen
        // with no message.
        PasswordLoginActivity.dismissLoadingFromActivity(activity);
    }

    @Override
    public void onRequestSuccess(String s) {
        PasswordLoginActivity.dismissLoadingFromActivity(activity);
        Result<UserInfoEntity> result = ParseJsonUtils.parseDataToResult(s, UserInfoEntity.class);
        // User info is stored first. Then the token header, push alias and LoginEvent follow, and
        // the activity finishes last. A success without user data counts as a refusal.
        if (result.isOk() && result.data != null) {
            AppConfig.getInstance().setUserInfo(result.data);
            // Always true here, because the outer condition already checked data.
            if (result.data != null) {
                MobclickAgent.onProfileSignIn(result.data.account);
            }
            BaseApplication.addHttpTokenHeader();
            // The push alias uses userId, whereas the analytics sign-in above uses the account
            // field.
            MyApplication.setJPushAlias(activity.getApplicationContext(), result.data.userId);
            EventBus.getDefault().post(new LoginEvent());
            activity.finish();
        } else {
            ToastUtil.show(result.msg);
        }
    }
}
