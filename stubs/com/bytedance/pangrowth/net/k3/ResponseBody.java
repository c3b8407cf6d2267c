// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): a response body. Its
// obfuscated members as the callers use them: a() = contentType(), d() = string().
package com.bytedance.pangrowth.net.k3;

public final class ResponseBody {
    private final MediaType contentType;
    private final String content;

    private ResponseBody(MediaType contentType, String content) {
        this.contentType = contentType;
        this.content = content == null ? "" : content;
    }

    public static ResponseBody create(MediaType contentType, String content) {
        return new ResponseBody(contentType, content);
    }

    public MediaType a() {
        return contentType;
    }

    /**
     * Readable repeatedly here; OkHttp's string() consumes its one-shot stream.
     */
    public String d() {
        return content;
    }
}
