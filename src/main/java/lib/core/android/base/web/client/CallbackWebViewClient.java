/*
 * Adapts WebViewClient events to WebViewCallback. Both URL-override hooks go to handleUrl, whose
 * true result stops the WebView from loading that URL, and page start and finish are passed on
 * after the superclass runs.
 */
package lib.core.android.base.web.client;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Forwards page start, finish and main-frame errors, and lets the callback take over urls.
 */
public class CallbackWebViewClient extends WebViewClient {
    private final WebViewCallback callback;

    public CallbackWebViewClient(WebViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return callback.handleUrl(request.getUrl().toString());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Older platform versions call only this String overload, so both overloads must route to
        // the same handler.
        return callback.handleUrl(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        callback.onPageStarted(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        callback.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Subresource failures such as a missing image are dropped so that they do not mark the
        // whole page as failed.
        if (request.isForMainFrame()) {
            callback.onPageError(error.getErrorCode());
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request.isForMainFrame()) {
            // onPageError gets either a negative WebViewClient error code or a positive HTTP
            // status such as 404, so the sign tells them apart.
            callback.onPageError(errorResponse.getStatusCode());
        }
    }
}
