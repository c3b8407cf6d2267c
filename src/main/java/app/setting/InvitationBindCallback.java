/*
 * Handles the reply to binding an invitation code. On an ok Result it shows a toast and hides the
 * keyboard from the code field; otherwise it shows the server's message.
 */
package app.setting;

import com.dorbero.base.mei.entity.Result;
import com.dorbero.base.mei.utils.ParseJsonUtils;
import com.norrezo.shortvideo.ui.setting.InputInvitationActivity;
import com.zhouyou.http.exception.ApiException;

import lib.tools.util.KeyboardUtils;
import common.util.toast.ToastUtil;
import modules.http.client.callback.HttpCallback;

public class InvitationBindCallback extends HttpCallback<String> {
    public final InputInvitationActivity activity;

    public InvitationBindCallback(InputInvitationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response) {
        Result<String> result = ParseJsonUtils.parseDataToResult(response, String.class);
        if (result.isOk()) {
            ToastUtil.show("绑定成功");
            // The activity stays open after a successful bind, and only the soft keyboard is
            // closed.
            KeyboardUtils.hideSoftInput(InputInvitationActivity.getHostActivity(activity), activity.etCode);
        } else {
            ToastUtil.show(result.getMsg());
        }
    }

    @Override
    public void onError(ApiException error) {

    }
}
