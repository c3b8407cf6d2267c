/*
 * Runs the process-wide set-up once on start: the debug flag, MMKV storage, the helper context,
 * the HTTP client and the token header, in that order. addHttpTokenHeader is also public so the
 * header can be refreshed whenever the token changes.
 */
package com.dorbero.base.mei;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.tencent.mmkv.MMKV;

import app.api.AppConfig;
import app.helper.ContextHelper;
import modules.http.client.HttpClient;

/**
 * Base application: key-value store, app context for the helpers, HTTP client and the login
 * token header.
 */
public class BaseApplication extends Application {
    /** True for debuggable builds; enables the debug console and SDK debug logs. */
    public static boolean isDebug = false;

    @Override
    public void onCreate() {
        super.onCreate();
        isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MMKV.initialize(this);
        ContextHelper.init(this);
        HttpClient.init(this);
        // Applied after HttpClient.init, so the client exists when the header is set.
        addHttpTokenHeader();
    }

    /**
     * Sends the current login token as the "Authorization" header of every request (removed when
     * logged out). Called after each login.
     */
    public static void addHttpTokenHeader() {
        String token = AppConfig.getInstance().getToken();
        // A null or empty token removes the header instead of sending an empty value.
        if (token == null || token.isEmpty()) {
            HttpClient.removeCommonHeader("Authorization");
        } else {
            HttpClient.addCommonHeader("Authorization", token);
        }
    }
}
