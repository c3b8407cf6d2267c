/*
 * For each executed request, HttpRequest.execute calls one of these two methods.
 */
package modules.http.client.callback;

import com.zhouyou.http.exception.ApiException;

/** Result of one request, delivered on the main thread. */
public interface RequestCallback<T> {

    void onSuccess(T t);

    void onError(ApiException e);
}
