/*
 * Handles the server reply for an activity entry. It parses the body into a Result holding a
 * string; if the result is ok, it passes the activity's type, that string and its title to
 * HtmlAdapter.handleActionOf, and otherwise it shows the result message as a toast. Transport
 * errors are ignored.
 */
package app.ui;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.entity.ActivityList;
import com.norrezo.shortvideo.ui.adapter.HtmlAdapter;
import com.zhouyou.http.exception.ApiException;

import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

public class ActivityHtmlCallback extends HttpCallback<String> {
    public final HtmlAdapter adapter;
    public final ActivityList activityList;

    public ActivityHtmlCallback(HtmlAdapter adapter, ActivityList activityList) {
        this.adapter = adapter;
        this.activityList = activityList;
    }

    @Override
    public void onSuccess(String data) {
        Result<String> result = ParseJsonUtils.parseDataToResult(data, String.class);
        if (result.isOk()) {
            HtmlAdapter.handleActionOf(adapter, activityList.type, result.data, activityList.title);
        } else {
            ToastUtil.show(result.msg);
        }
    }

    @Override
    public void onError(ApiException e) {
    }
}
