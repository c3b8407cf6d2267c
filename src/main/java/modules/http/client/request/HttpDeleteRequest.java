/*
 * Supplies only the verb; the base class puts the params into the query and sends no body.
 */
package modules.http.client.request;

/** DELETE request; params go into the query. */
public class HttpDeleteRequest extends HttpRequest {

    public HttpDeleteRequest(String path) {
        super(path);
    }

    @Override
    protected String method() {
        return "DELETE";
    }
}
