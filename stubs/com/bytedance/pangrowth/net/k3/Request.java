// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): an HTTP request. Its
// builder's obfuscated members as the callers use them: a(HttpUrl) = url(..), a(name, value) =
// header(..).
package com.bytedance.pangrowth.net.k3;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Request {
    private final HttpUrl url;
    private final String method;
    private final Headers headers;
    private final RequestBody body;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = new Headers(builder.headers);
        body = builder.body;
    }

    public HttpUrl url() {
        return url;
    }

    public String method() {
        return method;
    }

    public Headers headers() {
        return headers;
    }

    public String header(String name) {
        return headers.get(name);
    }

    public RequestBody body() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = url;
        builder.method = method;
        builder.headers.putAll(headerMap());
        builder.body = body;
        return builder;
    }

    private Map<String, String> headerMap() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String name : headers.names()) {
            map.put(name, headers.get(name));
        }
        return map;
    }

    public static final class Builder {
        HttpUrl url;
        String method = "GET";
        final Map<String, String> headers = new LinkedHashMap<>();
        RequestBody body;

        public Builder() {
        }

        /**
         * ws: and wss: URLs throw here, while OkHttp's url(String) rewrites them to http: and
         * https: first.
         */
        public Builder url(String url) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            this.url = parsed;
            return this;
        }

        public Builder a(HttpUrl url) {
            this.url = url;
            return this;
        }

        public Builder a(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /**
         * No checks here; OkHttp's method() rejects an empty method, a body on GET or HEAD, and a
         * missing body on POST or PUT.
         */
        public Builder method(String method, RequestBody body) {
            this.method = method;
            this.body = body;
            return this;
        }

        public Request build() {
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
