/*
 * Share callback for the invite screen: a share error message is shown as a toast, and a
 * successful share on any platform leads to no action.
 */
package app.setting;

import com.norrezo.shortvideo.ui.setting.InvitationFriendActivity;

import common.util.toast.ToastUtil;

import net.arvin.socialhelper.callback.SocialShareCallback;

public class InvitationShareCallback implements SocialShareCallback {

    public InvitationShareCallback(InvitationFriendActivity activity) {
    }

    @Override
    public void socialError(String errMsg) {
        ToastUtil.show(errMsg);
    }

    @Override
    public void shareSuccess(int platform) {

    }
}
