/*
 * Forwards progress to the callback and drives the full-screen switch. customViewCallback is
 * non-null exactly while a custom view is showing: it is set on show and cleared on hide.
 */
package lib.core.android.base.web.client;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Forwards loading progress and full-screen (custom) views to the callback.
 */
public class CallbackChromeClient extends WebChromeClient {
    private final WebViewCallback callback;
    private CustomViewCallback customViewCallback;

    public CallbackChromeClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        callback.onProgressChanged(newProgress);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback cb) {
        // Only one custom view at a time; a second request is told to hide at once and is
        // otherwise ignored.
        if (customViewCallback != null) {
            cb.onCustomViewHidden();
            return;
        }
        customViewCallback = cb;
        callback.hideWebView();
        callback.showFullscreen(view);
        callback.showCustomView();
    }

    @Override
    public void onHideCustomView() {
        if (customViewCallback == null) return;
        callback.hideCustomView();
        View holder = callback.getCustomView();
        // Emptying the holder detaches the full-screen view so the next show can add a fresh one.
        if (holder instanceof ViewGroup) {
            ((ViewGroup) holder).removeAllViews();
        }
        callback.showWebView();
        customViewCallback.onCustomViewHidden();
        customViewCallback = null;
    }
}
