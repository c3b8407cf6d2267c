// Stand-in for the Aliyun demo's OkHttp client (com.aliyun.svideo.common.okhttp.AlivcOkHttpClient):
// a GET over OkHttp whose result is handed to the callback on the main looper.
package com.aliyun.svideo.common.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AlivcOkHttpClient {
    private static volatile AlivcOkHttpClient instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static AlivcOkHttpClient getInstance() {
        if (instance == null) {
            synchronized (AlivcOkHttpClient.class) {
                if (instance == null) {
                    instance = new AlivcOkHttpClient();
                }
            }
        }
        return instance;
    }

    public interface HttpCallBack {
        void onError(Request request, IOException e);

        void onSuccess(Request request, String result);
    }

    public void get(String url, HttpCallBack callBack) {
        final Request request;
        try {
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException | NullPointerException e) {
            Request none = new Request.Builder().url("http://localhost/").build();
            main.post(() -> callBack.onError(none, new IOException("bad url: " + url, e)));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onError(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        IOException e = new IOException("HTTP " + response.code());
                        main.post(() -> callBack.onError(request, e));
                        return;
                    }
                    String text = body == null ? "" : body.string();
                    main.post(() -> callBack.onSuccess(request, text));
                } catch (IOException e) {
                    main.post(() -> callBack.onError(request, e));
                }
            }
        });
    }
}
