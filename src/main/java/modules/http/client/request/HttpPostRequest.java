/*
 * Only supplies the POST verb; the path goes straight to BaseBodyRequest, which provides the rest
 * of the handling.
 */
package modules.http.client.request;

import com.zhouyou.http.request.BaseBodyRequest;

/** POST request with a JSON body (upJson) or, without one, the params as a form body. */
public class HttpPostRequest extends BaseBodyRequest {

    public HttpPostRequest(String path) {
        super(path);
    }

    @Override
    protected String method() {
        return "POST";
    }
}
