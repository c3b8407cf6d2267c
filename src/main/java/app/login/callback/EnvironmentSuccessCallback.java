/*
 * Shows a success toast for any response body without parsing it, and a failure toast on a request
 * error; the constructor's activity is ignored.
 */
package app.login.callback;

import com.norrezo.shortvideo.ui.login.EnvironmentConstantActivity;
import com.zhouyou.http.exception.ApiException;

import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

public class EnvironmentSuccessCallback extends HttpCallback<String> {

    public EnvironmentSuccessCallback(EnvironmentConstantActivity activity) {
    }

    @Override
    public void onRequestError(ApiException e) {
        ToastUtil.show("失败");
    }

    @Override
    public void onRequestSuccess(String s) {
        ToastUtil.show("成功");
    }
}
