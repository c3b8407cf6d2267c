/*
 * Finishes a publish after UploadManager has uploaded the draft's files. On upload success it
 * merges the results with the draft into an UploadBody and posts it as JSON to createArticle. On
 * an ok reply it clears the edit list, deletes the draft, posts PublishSuccessEvent and closes the
 * activity. Each failure path shows a toast, re-enables the view and dismisses loading.
 */
package app.publish;

import android.view.View;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.ui.publish.PublishActivity;
import com.norrezo.shortvideo.ui.publish.UploadBody;
import com.zhouyou.http.exception.ApiException;

import app.alipay.ApiErrorHandler;
import app.api.ApiService;
import app.event.PublishSuccessEvent;
import app.draft.store.DraftStore;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;
import modules.base.core.common.manager.UploadManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PublishUploadCallback implements UploadManager.UploadCallback {
    public final PublishActivity activity;
    public final View view;

    public PublishUploadCallback(PublishActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFail(String msg) {
        ToastUtil.show("发布失败");
        // Re-enabling the view lets the user try publishing again.
        view.setEnabled(true);
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(List<Object> result) {
        // activity.draftBean must still be set here, because it supplies both this body and the id
        // of the draft deleted later.
        UploadBody uploadBody = DraftStore.getInstance().toUploadBody(activity.draftBean, result);
        ApiService.getInstance().createArticle(ParseJsonUtils.toJson(uploadBody), new HttpCallback<String>() {
            @Override
            public void onError(ApiException apiException) {
                ToastUtil.show("发布失败");
                view.setEnabled(true);
                activity.dismissLoading();
            }

            @Override
            public void onSuccess(String s) {
                // The view and loading state are restored before parsing, so this happens whether
                // or not the server reports ok.
                view.setEnabled(true);
                activity.dismissLoading();
                Result<String> result = ParseJsonUtils.parseDataToResult(s, String.class);
                if (result.isOk()) {
                    DraftStore.getInstance().clearEditList();
                    DraftStore.getInstance().deleteDraft(PublishActivity.getHostActivity(activity), activity.draftBean.id);
                    ToastUtil.show("发布成功");
                    EventBus.getDefault().post(new PublishSuccessEvent());
                    activity.finish();
                } else {
                    // A non-ok result leaves the draft and the activity in place.
                    ApiErrorHandler.handleResult(PublishActivity.getHostContext(activity), result.status, result.msg);
                }
            }
        });
    }
}
