/*
 * Receives the upgrade download's events: progress is ignored and failure shows a toast.
 * Completion shows a toast, then starts the package installer on the saved file.
 */
package modules.app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.lang.ref.WeakReference;

import common.util.toast.ToastUtil;

/**
 * Follows the upgrade download: tells the user when it ends and opens the installer for the apk.
 */
public class UpgradeListener implements DownloadListener {
    /**
     * Held weakly so a pending download does not keep the activity alive; if the activity is
     * collected, only the toast appears.
     */
    private final WeakReference<Activity> activityRef;

    public UpgradeListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onReceive(DownloadTask task) {
    }

    @Override
    public void onCompleted(DownloadTask task) {
        ToastUtil.show("新版本下载完成");
        Activity activity = activityRef.get();
        if (activity == null || task.getSaveFile() == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(task.getSaveFile()), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // Any launch failure is swallowed, leaving only the completion toast.
            activity.startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onFailed(DownloadTask task, int code, String extMsg) {
        // The error code and message are not shown to the user.
        ToastUtil.show("新版本下载失败");
    }
}
