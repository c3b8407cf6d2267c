/*
 * Handles the server reply to a feedback submission. An ok Result shows a toast and closes
 * FeedbackActivity, and any other result goes to ApiErrorHandler.handleResult. Transport errors
 * are routed through ParseJsonUtils.handleApiError.
 */
package app.setting;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.ui.setting.FeedbackActivity;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

public class FeedbackCallback extends HttpCallback<String> {
    public final FeedbackActivity activity;

    public FeedbackCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ApiException apiException) {
        // Transport errors go through handleApiError. The handler's message callback shows the
        // text as a toast.
        ParseJsonUtils.handleApiError(apiException, new ParseJsonUtils.ApiErrorCallback() {
            @Override
            public void onFinish() {
                // onFinish passes the host activity to ApiErrorHandler.handleError; handleApiError
                // decides when this branch runs.
                ApiErrorHandler.handleError(FeedbackActivity.getHostActivity(activity));
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.show(errorMsg);
            }
        });
    }

    @Override
    public void onSuccess(String data) {
        Result<String> result = ParseJsonUtils.parseDataToResult(data, String.class);
        if (result.isOk()) {
            ToastUtil.show("提交成功");
            activity.finish();
        } else {
            // The feedback screen stays open on a rejected submission, so the user can resend.
            ApiErrorHandler.handleResult(FeedbackActivity.getHostContext(activity), result.status, result.msg);
        }
    }
}
