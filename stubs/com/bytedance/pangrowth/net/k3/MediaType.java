// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): a content type.
package com.bytedance.pangrowth.net.k3;

public final class MediaType {
    private final String value;

    private MediaType(String value) {
        this.value = value;
    }

    public static MediaType parse(String value) {
        // Malformed text is accepted; OkHttp returns null.
        return value == null ? null : new MediaType(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
