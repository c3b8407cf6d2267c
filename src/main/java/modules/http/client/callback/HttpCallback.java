package modules.http.client.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * The one callback class of the app's requests. Callers override one pair of hooks:
 * onSuccess/onError, onRequestSuccess/onRequestError or a(T)/a(ApiException); each level hands on to the next.
 */
public abstract class HttpCallback<T> implements RequestCallback<T> {

    @Override
    public void onSuccess(T t) {
        onRequestSuccess(t);
    }

    @Override
    public void onError(ApiException e) {
        onRequestError(e);
    }

    public void onRequestSuccess(T t) {
        a(t);
    }

    public void onRequestError(ApiException e) {
        a(e);
    }

    public void a(T t) {
    }

    public void a(ApiException e) {
    }
}
