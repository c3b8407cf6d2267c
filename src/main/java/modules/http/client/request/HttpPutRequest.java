/*
 * Only supplies the PUT verb; the path goes straight to BaseBodyRequest, which provides the rest
 * of the handling.
 */
package modules.http.client.request;

import com.zhouyou.http.request.BaseBodyRequest;

/** PUT request with a JSON body (upJson) or, without one, the params as a form body. */
public class HttpPutRequest extends BaseBodyRequest {

    public HttpPutRequest(String path) {
        super(path);
    }

    @Override
    protected String method() {
        return "PUT";
    }
}
