/*
 * Adapts RequestCallback into two layers you can override: onSuccess and onError forward to
 * onRequestSuccess and onRequestError, which do nothing by default. Overriding onSuccess itself
 * therefore bypasses onRequestSuccess.
 */
package modules.http.client.callback;

import com.zhouyou.http.exception.ApiException;

/**
 * The one callback class of the app's requests. Callers override one pair of hooks:
 * onSuccess/onError or onRequestSuccess/onRequestError; onSuccess/onError hand on to the second pair.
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
    }

    public void onRequestError(ApiException e) {
    }
}
