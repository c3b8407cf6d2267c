/*
 * Sends the invite code to the server to bind the current user to an inviter. Nothing is returned
 * and nothing is reported.
 */
package app.base.lib.common.module.invite;

import android.text.TextUtils;

import com.zhouyou.http.exception.ApiException;

import app.api.ApiService;
import modules.http.client.callback.HttpCallback;

/**
 * Binds the signed-in user to the inviter with the given invite code.
 */
public class InviteCodeHelper {

    public static void bind(String inviteCode) {
        // A null or empty code sends no request.
        if (TextUtils.isEmpty(inviteCode)) return;
        // Both callbacks are empty, so success and failure look the same to the caller.
        ApiService.getInstance().bindParent(inviteCode, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
