// Stand-in for RxEasyHttp's com.zhouyou.http.request.BaseBodyRequest (library not served): the body part of
// the app's POST/PUT requests, on top of the app's own modules.http.client.request.HttpRequest.
package com.zhouyou.http.request;

import modules.http.client.request.HttpRequest;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.Map;

public abstract class BaseBodyRequest extends HttpRequest {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private String json;

    protected BaseBodyRequest(String path) {
        super(path);
    }

    /** Raw JSON request body. */
    public BaseBodyRequest upJson(String json) {
        this.json = json;
        return this;
    }

    @Override
    protected boolean paramsInBody() {
        return json == null && !params.isEmpty();
    }

    @Override
    protected RequestBody body() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }
}
