/*
 * Shows a web page in a WebView with a progress bar and serves as the callback for its chrome and
 * web clients. newInstance puts the url into the arguments, and initViews copies it into loadUrl.
 * initData then binds the views, configures the WebView and loads the page, in that order, since
 * both later steps need webView. The clients report progress, page finish, full-screen video and
 * url handling back through the callback methods. These update the progress bar, a full-screen
 * holder on the window decor view, or the host activity. onPageFinished then calls four hooks in a
 * fixed order for subclasses to override.
 */
package com.norrezo.shortvideo.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.norrezo.shortvideo.R;
import com.dorbero.base.mei.base.BaseFragment;
import com.dorbero.base.mei.widget.web.FullscreenHolder;
import com.dorbero.base.mei.widget.web.WebProgress;

import lib.core.android.base.web.client.CallbackChromeClient;
import lib.core.android.base.web.client.CallbackWebViewClient;
import lib.core.android.base.web.client.WebJsBridge;
import lib.core.android.base.web.client.WebTools;
import lib.core.android.base.web.client.WebViewCallback;
import lib.tools.activity.ActivityUtils;

/**
 * 有进度条的web页面
 */
public class CommWebFragment extends BaseFragment implements WebViewCallback {
    protected String loadUrl = "http://www.baidu.com/";
    protected WebView webView;

    private WebProgress progressBar;
    private CallbackChromeClient chromeClient;
    private FrameLayout fullscreenHolder;

    public static CommWebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("load_url", url);
        args.putString("title", title);
        CommWebFragment fragment = new CommWebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        Bundle args = getArguments();
        if (args != null) {
            // If the arguments have no "load_url", this sets loadUrl to null and replaces the
            // default.
            loadUrl = args.getString("load_url");
            args.getString("title");
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.fragment_comm_web;
    }

    private void loadContent() {
        // A url ending in "mp4" on API 22 or lower is wrapped in a page from
        // WebTools.buildVideoPage and loaded as inline HTML; every other url, empty or null
        // included, goes to loadUrl.
        if (!TextUtils.isEmpty(loadUrl) && loadUrl.endsWith("mp4") && android.os.Build.VERSION.SDK_INT <= 22) {
            webView.loadData(WebTools.buildVideoPage(loadUrl), "text/html", "UTF-8");
        } else {
            webView.loadUrl(loadUrl);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configureWebView() {

        WebSettings ws = webView.getSettings();
        // 网页内容的宽度是否自适应屏幕
        ws.setLoadWithOverviewMode(false);
        //设置webview保存表单数据
        ws.setSaveFormData(true);
        //设置webview支持缩放
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        //启动应用缓存
        ws.setAppCacheEnabled(true);
        //设置缓存模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setUseWideViewPort(true);

        webView.setInitialScale(100);
        ws.setJavaScriptEnabled(true);
        //不屏蔽图片加载
        ws.setBlockNetworkImage(false);
        //设置是否支持 DOM
        ws.setDomStorageEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        if (Build.VERSION.SDK_INT >= 21) {
            // The API 21 guard is there because setMixedContentMode does not exist below it; with
            // this setting, http resources never load inside https pages.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Text zoom is fixed at 100 percent, so the system font size does not rescale pages.
        ws.setTextZoom(100);

        chromeClient = new CallbackChromeClient(this);
        webView.setWebChromeClient(chromeClient);
        // 供 JS 调用的 Java 对象
        webView.addJavascriptInterface(new WebJsBridge(getActivity()), "injectedObject");
        webView.setWebViewClient(new CallbackWebViewClient(this));


        // The return value of showImageMenu tells the view whether the long press was handled.
        webView.setOnLongClickListener(v -> showImageMenu());


    }

    private boolean showImageMenu() {
        final WebView.HitTestResult result = webView.getHitTestResult();
        // Only plain images and images inside links open the menu; any other hit returns false, so
        // default long-press handling goes on.
        if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

            AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setItems(new String[]{"查看大图", "保存图片到相册"}
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    String url = result.getExtra();

                                }
                            }).show();

            return true;
        }

        return false;
    }

    @Override
    public void initData() {
        bindViews();
        configureWebView();
        loadContent();
    }


    private void bindViews() {
        // getView() is set only after the layout is inflated, which is why bindViews is called
        // from initData.
        webView = getView().findViewById(R.id.web_view);
        progressBar = getView().findViewById(R.id.progress_bar);

        progressBar.setColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        progressBar.show();//开始加载就显示进度条

    }

    @Override
    public void onDestroyView() {


        // The WebView is emptied and destroyed before super, then nulled; the null check makes a
        // second call do nothing.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;

        }
        super.onDestroyView();
    }

    //WebViewCallback
    @Override
    public void onPageFinished(WebView view, String url) {
        // The progress bar is hidden only while the activity is still usable, since a page can
        // finish after the screen has closed.
        if (!ActivityUtils.isUnavailable(getActivity())) {
            progressBar.hide();
        }
        onPageInfo();
        onPageVerify();
        onPageLoaded();
        onPageSettled();
    }

    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageError(int code) {

    }

    @Override
    public void onProgressChanged(int newProgress) {
        // newProgress comes straight from the chrome client, which reports 0 to 100.
        this.progressBar.setWebProgress(newProgress);
    }

    @Override
    public void showWebView() {
        this.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView() {
        this.webView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showFullscreen(View view) {
        // The holder is added to the decor view, on top of all window content, so the video covers
        // the whole screen; a new holder is created on every call.
        FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenHolder = new FullscreenHolder(getActivity());
        fullscreenHolder.addView(view);
        decor.addView(fullscreenHolder);
    }

    @Override
    public void showCustomView() {
        this.fullscreenHolder.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomView() {
        fullscreenHolder.setVisibility(View.GONE);
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public View getCustomView() {
        return fullscreenHolder;
    }

    @Override
    public FrameLayout getVideoContainer() {
        return null;
    }

    @Override
    public boolean handleUrl(String url) {
        return WebTools.handleUrl(getActivity(), url);
    }

    @Override
    public boolean onBackPressed() {
        // Back steps through the WebView history first and falls through to base handling only
        // when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Called by onPageFinished in the order info, verify, loaded, settled.
     */
    protected void onPageInfo() {

    }

    protected void onPageVerify() {

    }

    protected void onPageLoaded() {

    }

    protected void onPageSettled() {

    }
}
