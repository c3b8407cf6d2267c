// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.download): an upgrade download.
package com.tencent.bugly.beta.download;

import java.io.File;

public class DownloadTask {
    public static final int INIT = 0;
    public static final int DOWNLOADING = 2;
    public static final int COMPLETE = 1;
    public static final int FAILED = 5;

    private final String downloadUrl;
    private final File saveFile;
    private long savedLength;
    private long totalLength;
    /**
     * Status and lengths never change in this stub, unlike Bugly's task, which updates them while
     * downloading.
     */
    private int status = INIT;

    public DownloadTask(String downloadUrl, File saveFile) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getStatus() {
        return status;
    }
}
