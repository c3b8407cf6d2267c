/*
 * Reports the outcome of an environment request with a toast: success only when the parsed result
 * is ok, and failure for a refused result or a request error. The activity passed to the
 * constructor is not kept.
 */
package app.login.callback;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.ui.login.EnvironmentConstantActivity;
import com.zhouyou.http.exception.ApiException;

import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

public class EnvironmentResultCallback extends HttpCallback<String> {

    public EnvironmentResultCallback(EnvironmentConstantActivity activity) {
    }

    @Override
    public void onRequestError(ApiException e) {
        ToastUtil.show("失败");
    }

    @Override
    public void onRequestSuccess(String s) {
        Result result = ParseJsonUtils.parseDataToResult(s, String.class);
        if (result.isOk()) {
            ToastUtil.show("成功");
        } else {
            ToastUtil.show("失败");
        }
    }
}
