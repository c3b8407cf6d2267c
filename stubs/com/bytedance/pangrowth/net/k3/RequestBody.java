// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): a request body (the
// sender's own body types extend it).
package com.bytedance.pangrowth.net.k3;

/**
 * Lacks OkHttp's contentType and writeTo.
 */
public abstract class RequestBody {
}
