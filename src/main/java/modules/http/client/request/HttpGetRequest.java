/*
 * Supplies only the verb; the base class puts the params into the query and sends no body.
 */
package modules.http.client.request;

/** GET request; params go into the query. */
public class HttpGetRequest extends HttpRequest {

    public HttpGetRequest(String path) {
        super(path);
    }

    @Override
    protected String method() {
        return "GET";
    }
}
