/*
 * Asks whether to share. Confirming closes the dialog and opens the system chooser with a fixed
 * invite text followed by the download URL from MyApplication.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import com.norrezo.shortvideo.MyApplication;

import app.ui.view.dialog.base.BaseDialog;

/**
 * Share the app: "分享" opens the system share sheet with the invite text and download link.
 */
public class ShareDialog extends BaseDialog {
    public ShareDialog(Activity activity) {
        super(activity);
        addTitle("分享给好友");
        addText("邀请好友一起刷视频赚金币");
        addButtons("取消", v -> dismiss(), "分享", v -> {
            dismiss();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // A null download URL leaves the text without a link instead of ending it with "null".
            String link = MyApplication.downloadUrl == null ? "" : MyApplication.downloadUrl;
            intent.putExtra(Intent.EXTRA_TEXT, "快来和我一起刷视频赚金币 " + link);
            // With no app able to share plain text, the chooser start fails, and the exception is
            // ignored.
            try {
                activity.startActivity(Intent.createChooser(intent, "分享到"));
            } catch (Exception ignored) {
            }
        });
    }
}
