/*
 * An invite share prompt. The share button hands the dialog to the listener, which closes it;
 * without a listener the button just closes it.
 */
package app.dialog;

import android.content.Context;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Invite-friends share sheet; "复制并分享" hands the dialog to the listener.
 */
public class InviteShareDialog extends BaseDialog {
    public InviteShareDialog(Context context, OnShareListener listener) {
        super(context);
        addTitle("邀请好友");
        addText("复制邀请信息，分享给好友一起赚金币");
        addButtons("取消", v -> dismiss(), "复制并分享", v -> {
            // Closing is left to the listener when one is given.
            if (listener != null) listener.onShare(this); else dismiss();
        });
    }

    public interface OnShareListener {
        void onShare(BaseDialog dialog);
    }
}
