// Stand-in for pangrowth's shaded OkHttp (com.bytedance.pangrowth.net.k3): a request interceptor.
package com.bytedance.pangrowth.net.k3;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    /**
     * Only two of OkHttp's Chain methods.
     */
    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
