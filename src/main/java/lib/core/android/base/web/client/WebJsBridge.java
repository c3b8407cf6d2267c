/*
 * Exposes toast and close calls to page scripts; only the annotated public methods can be called
 * from JavaScript.
 */
package lib.core.android.base.web.client;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import common.util.toast.ToastUtil;

/**
 * The object pages reach as window.injectedObject.
 */
public class WebJsBridge {
    private final WeakReference<Activity> activityRef;

    public WebJsBridge(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void showToast(String msg) {
        ToastUtil.show(msg);
    }

    @JavascriptInterface
    public void close() {
        Activity activity = activityRef.get();
        if (activity != null) {
            // Bridge calls arrive off the UI thread, so finish is posted back to it; if the
            // activity has been collected, close does nothing.
            activity.runOnUiThread(activity::finish);
        }
    }
}
