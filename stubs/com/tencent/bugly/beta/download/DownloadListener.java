// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.download): progress of an upgrade
// download (never started here, as there is no new version).
package com.tencent.bugly.beta.download;

public interface DownloadListener {
    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
