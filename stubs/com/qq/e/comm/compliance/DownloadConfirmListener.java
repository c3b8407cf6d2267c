// Stand-in for the Tencent GDT ad SDK (com.qq.e): asks the app to confirm an app download (the
// stand-in's ads lead to no download, so it is never called).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
