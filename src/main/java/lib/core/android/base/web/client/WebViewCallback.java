/*
 * Implemented by the screen hosting the WebView; CallbackWebViewClient and CallbackChromeClient
 * call into it, and a true handleUrl tells the WebView not to load that URL itself.
 */
package lib.core.android.base.web.client;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * What the web clients tell the page host.
 */
public interface WebViewCallback {
    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url);

    void onPageError(int code);

    void onProgressChanged(int newProgress);

    void showWebView();

    void hideWebView();

    void showFullscreen(View view);

    void showCustomView();

    void hideCustomView();

    void launchActivityForResult(Intent intent, int requestCode);

    View getCustomView();

    FrameLayout getVideoContainer();

    boolean handleUrl(String url);

    boolean onBackPressed();
}
