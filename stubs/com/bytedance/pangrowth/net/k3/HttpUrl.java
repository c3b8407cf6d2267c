// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): a URL, kept as an
// okhttp3.HttpUrl.
package com.bytedance.pangrowth.net.k3;

import java.util.List;
import java.util.Set;

public final class HttpUrl {
    private final okhttp3.HttpUrl url;

    private HttpUrl(okhttp3.HttpUrl url) {
        this.url = url;
    }

    /** The URL, or null when the text is not an http(s) URL. */
    public static HttpUrl parse(String text) {
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(text);
        return url == null ? null : new HttpUrl(url);
    }

    public Set<String> queryParameterNames() {
        return url.queryParameterNames();
    }

    public List<String> queryParameterValues(String name) {
        return url.queryParameterValues(name);
    }

    public String queryParameter(String name) {
        return url.queryParameter(name);
    }

    public Builder newBuilder() {
        return new Builder(url.newBuilder());
    }

    @Override
    public String toString() {
        return url.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder builder;

        Builder(okhttp3.HttpUrl.Builder builder) {
            this.builder = builder;
        }

        public Builder setQueryParameter(String name, String value) {
            builder.setQueryParameter(name, value);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(builder.build());
        }
    }
}
