// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): an HTTP response. Its
// builder's obfuscated members as the callers use them: a(ResponseBody) = body(..), a() = build().
package com.bytedance.pangrowth.net.k3;

public final class Response {
    private final Request request;
    private final int code;
    private final ResponseBody body;

    Response(Builder builder) {
        request = builder.request;
        code = builder.code;
        body = builder.body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }

    public Builder newBuilder() {
        return new Builder().request(request).code(code).a(body);
    }

    public static final class Builder {
        Request request;
        /**
         * Defaults to 200, and a() checks nothing; OkHttp starts at -1 and its build() throws
         * without request, protocol or message.
         */
        int code = 200;
        ResponseBody body;

        public Builder() {
        }

        public Builder request(Request request) {
            this.request = request;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder a(ResponseBody body) {
            this.body = body;
            return this;
        }

        public Response a() {
            return new Response(this);
        }
    }
}
