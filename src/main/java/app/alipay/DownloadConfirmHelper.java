/*
 * Provides one shared download-confirm listener that shows a new dialog for each request; listener
 * is the same object as confirmListener.
 */
package app.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * Asks the user before a GDT ad starts an app download: a dialog with the app info address, and the
 * download goes on only after "下载".
 */
public class DownloadConfirmHelper {

    public static final DownloadConfirmListener confirmListener = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack) {
            // A missing or finishing activity cannot host a dialog, so the download is cancelled
            // at once.
            if (activity == null || activity.isFinishing()) {
                if (callBack != null) callBack.onCancel();
                return;
            }
            String message = "即将下载应用，是否继续？" + (TextUtils.isEmpty(infoUrl) ? "" : "\n应用信息：" + infoUrl);
            // Each way out calls exactly one callback: the download button confirms, while the
            // cancel button, Back or a touch outside the dialog cancels.
            new AlertDialog.Builder(activity)
                    .setTitle("下载确认")
                    .setMessage(message)
                    .setPositiveButton("下载", (d, w) -> {
                        if (callBack != null) callBack.onConfirm();
                    })
                    .setNegativeButton("取消", (d, w) -> {
                        if (callBack != null) callBack.onCancel();
                    })
                    .setOnCancelListener(d -> {
                        if (callBack != null) callBack.onCancel();
                    })
                    .show();
        }
    };

    public static final DownloadConfirmListener listener = confirmListener;
}
