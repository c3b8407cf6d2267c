/*
 * Holds the process-wide state that every request reads when it is built: a factory for the four
 * request types, a synchronized map of common headers, one lazily built OkHttpClient, and the base
 * URL looked up on each call. The application Context comes from init, or else from
 * ActivityThread, and is used only to read the "environment_url" preference. Because headers and
 * the URL are read at build time, a change applies to every request built after it.
 */
package modules.http.client;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import common.storage.SpUtils;
import modules.http.client.request.HttpDeleteRequest;
import modules.http.client.request.HttpGetRequest;
import modules.http.client.request.HttpPostRequest;
import modules.http.client.request.HttpPutRequest;
import okhttp3.OkHttpClient;

/**
 * Entry of the app's requests (OkHttp). The base URL is the prefs value "environment_url" (written by the
 * debug screen) when present, else {@link #DEFAULT_BASE_URL}; common headers (the login token) go on every request.
 */
public final class HttpClient {

    public static final String DEFAULT_BASE_URL = "http://api.videohost.example:53001";
    public static final String KEY_ENVIRONMENT_URL = "environment_url";

    /**
     * Insertion-ordered, so headers go out in the order they were first added; every access
     * synchronizes on the map itself.
     */
    private static final Map<String, String> commonHeaders = new LinkedHashMap<>();
    /**
     * Volatile, for the double-checked lazy build in getOkHttpClient.
     */
    private static volatile OkHttpClient okHttpClient;
    private static Context appContext;

    private HttpClient() {
    }

    public static void init(Context context) {
        // Keeps only the application Context, so the static field never holds an Activity.
        appContext = context.getApplicationContext();
    }

    public static HttpGetRequest get(String path) {
        return new HttpGetRequest(path);
    }

    public static HttpPostRequest post(String path) {
        return new HttpPostRequest(path);
    }

    public static HttpPutRequest put(String path) {
        return new HttpPutRequest(path);
    }

    public static HttpDeleteRequest delete(String path) {
        return new HttpDeleteRequest(path);
    }

    /** BaseApplication.addHttpTokenHeader() puts the token here as "Authorization" (raw token, no scheme). */
    public static void addCommonHeader(String name, String value) {
        synchronized (commonHeaders) {
            // A null value deletes the header, which is how removeCommonHeader works.
            if (value == null) {
                commonHeaders.remove(name);
            } else {
                commonHeaders.put(name, value);
            }
        }
    }

    public static void removeCommonHeader(String name) {
        addCommonHeader(name, null);
    }

    public static Map<String, String> getCommonHeaders() {
        synchronized (commonHeaders) {
            // Returns a copy, so a request can merge its own headers into it without changing the
            // shared map and without holding the lock.
            return new LinkedHashMap<>(commonHeaders);
        }
    }

    public static String getBaseUrl() {
        Context context = getContext();
        // Read on every call rather than cached, so a newly written environment_url takes effect
        // on the next request; a missing or empty value, or no Context, gives the default.
        String url = context == null ? null : SpUtils.getString(context, KEY_ENVIRONMENT_URL);
        return TextUtils.isEmpty(url) ? DEFAULT_BASE_URL : url;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (HttpClient.class) {
                if (okHttpClient == null) {
                    // Built once, with a 15 s connect timeout and 20 s read and write timeouts;
                    // all requests share its connection pool and dispatcher.
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(15, TimeUnit.SECONDS)
                            .readTimeout(20, TimeUnit.SECONDS)
                            .writeTimeout(20, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    private static Context getContext() {
        if (appContext == null) {
            try { // the running Application, when init() was not called
                // Calls ActivityThread.currentApplication by reflection; any failure leaves the
                // Context null, and getBaseUrl then uses the default.
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (Exception ignored) {
            }
        }
        return appContext;
    }
}
