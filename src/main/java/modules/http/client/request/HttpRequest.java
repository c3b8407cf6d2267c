/*
 * Builds and sends one HTTP call. Subclasses give the verb and an optional body, and the fluent
 * setters collect params, per-request headers and an optional base URL. buildRequest joins the
 * base URL and the path, puts the params into the query unless paramsInBody says otherwise, and
 * lays the request's headers over HttpClient's common ones. execute sends on OkHttp's dispatcher
 * and posts the result or an ApiException to the main thread; observe does the same work
 * synchronously inside an Observable on Schedulers.io(). Both go through read, which rejects
 * non-2xx answers, and convert, which unwraps a status/data envelope before Gson.
 */
package modules.http.client.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhouyou.http.exception.ApiException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import modules.http.client.HttpClient;
import modules.http.client.callback.HttpCallback;
import modules.http.client.callback.RequestCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One request: path, query params, headers; run with execute(callback) or observe(Class). */
public abstract class HttpRequest {

    /**
     * Created on the first post, under the class lock, so the class can load where no main Looper
     * is reachable yet.
     */
    private static Handler mainHandler;
    private static final Gson gson = new Gson();

    protected final String path;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String baseUrl;

    protected HttpRequest(String path) {
        // A null path becomes empty, which buildRequest treats as "use the base URL itself".
        this.path = path == null ? "" : path;
    }

    public HttpRequest addParam(String key, String value) {
        // A null value becomes an empty string, so the key is still sent, for example as "q=" in
        // the query; a repeated key replaces the earlier value but keeps its first position.
        params.put(key, value == null ? "" : value);
        return this;
    }

    public HttpRequest addParams(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                addParam(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public HttpRequest addHeader(String name, String value) {
        // At build time this overrides a common header of the same name; a null value removes that
        // header from this request entirely.
        headers.put(name, value);
        return this;
    }

    public HttpRequest baseUrl(String url) {
        this.baseUrl = url;
        return this;
    }

    protected abstract String method();

    /** Request body, or null for none; params it does not take go into the query. */
    protected RequestBody body() {
        return null;
    }

    /**
     * A subclass that puts the params into its body returns true, so they are not also added to
     * the query.
     */
    protected boolean paramsInBody() {
        return false;
    }

    Request buildRequest() {
        // A per-request base URL wins; otherwise HttpClient's current one is read at this moment.
        String base = TextUtils.isEmpty(baseUrl) ? HttpClient.getBaseUrl() : baseUrl;
        String full;
        // Absolute paths ignore the base URL; otherwise exactly one slash joins the two, so a base
        // ending in "/api/" and the path "v/list" give ".../api/v/list".
        if (path.startsWith("http://") || path.startsWith("https://")) {
            full = path;
        } else if (path.isEmpty()) {
            full = base;
        } else {
            full = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base)
                    + (path.startsWith("/") ? path : "/" + path);
        }
        // HttpUrl.get throws IllegalArgumentException for a malformed URL; execute reports that as
        // ERROR_UNKNOWN.
        HttpUrl url = HttpUrl.get(full);
        if (!paramsInBody() && !params.isEmpty()) {
            HttpUrl.Builder builder = url.newBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            url = builder.build();
        }
        Request.Builder builder = new Request.Builder().url(url);
        // The map is a copy, so merging this request's headers into it leaves the shared common
        // headers unchanged.
        Map<String, String> all = HttpClient.getCommonHeaders();
        all.putAll(headers);
        for (Map.Entry<String, String> entry : all.entrySet()) {
            if (entry.getValue() != null) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        // body() defaults to null, which OkHttp accepts for GET and DELETE but rejects for POST
        // and PUT, so a subclass whose verb needs a body must override it.
        return builder.method(method(), body()).build();
    }

    /** Runs the request off the main thread and calls back on the main thread. */
    public <T> void execute(RequestCallback<T> callback) {
        // The result type is read from the callback's generic declaration before sending, because
        // T itself cannot be read at run time.
        final Type type = resultType(callback);
        final Call call;
        // Building can throw, for example on a malformed URL; the error is delivered through the
        // callback on the main thread instead of reaching the caller.
        try {
            call = HttpClient.getOkHttpClient().newCall(buildRequest());
        } catch (RuntimeException e) {
            deliverError(callback, new ApiException(e, ApiException.ERROR_UNKNOWN));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Connection failures, timeouts and cancellation arrive here and are reported as
                // ERROR_NETWORK.
                deliverError(callback, new ApiException(e, ApiException.ERROR_NETWORK));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    // Runs on an OkHttp thread: read and convert both happen here, and only the
                    // callback itself is posted to the main thread.
                    T result = HttpRequest.<T>convert(read(response), type);
                    if (callback != null) {
                        post(() -> callback.onSuccess(result));
                    }
                } catch (ApiException e) {
                    // HTTP error statuses arrive as the ApiException that read builds; JSON syntax
                    // and Gson failures are RuntimeExceptions and become ERROR_PARSE.
                    deliverError(callback, e);
                } catch (RuntimeException e) {
                    deliverError(callback, new ApiException(e, ApiException.ERROR_PARSE));
                }
            }
        });
    }

    /** Cold Observable that runs the request on Schedulers.io(). */
    public <T> Observable<T> observe(Class<T> clazz) {
        // Nothing runs until subscription, and each subscription sends the request again; results
        // are emitted on the io scheduler, so UI work needs a switch to the main thread.
        return Observable.fromCallable(() -> {
            Response response;
            try {
                response = HttpClient.getOkHttpClient().newCall(buildRequest()).execute();
            } catch (IOException e) {
                // fromCallable passes the thrown exception to onError, so subscribers see network
                // failures as ApiException with ERROR_NETWORK.
                throw new ApiException(e, ApiException.ERROR_NETWORK);
            }
            try {
                return HttpRequest.<T>convert(read(response), clazz);
            } catch (RuntimeException e) {
                throw new ApiException(e, ApiException.ERROR_PARSE);
            }
        }).subscribeOn(Schedulers.io());
    }

    private static String read(Response response) throws ApiException {
        // try-with-resources closes the response, and with it the connection, on every path,
        // including the throw for a bad status.
        try (Response r = response) {
            String body = r.body() == null ? "" : r.body().string();
            if (!r.isSuccessful()) {
                // A non-2xx status becomes an ApiException carrying the status code; its message
                // is the body text, or the status line's reason phrase when the body is empty.
                throw new ApiException(TextUtils.isEmpty(body) ? r.message() : body, r.code());
            }
            return body;
        } catch (IOException e) {
            throw new ApiException(e, ApiException.ERROR_NETWORK);
        }
    }

    /** String: the raw body; another type: Gson of the envelope's "data" (or of the whole body). */
    @SuppressWarnings("unchecked")
    private static <T> T convert(String body, Type type) {
        // Object is treated like String, since the raw text already is an Object; a
        // RequestCallback<String> therefore gets the body untouched.
        if (type == String.class || type == Object.class) {
            return (T) body;
        }
        JsonElement element = JsonParser.parseString(body);
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            // Only an object with both keys is unwrapped: {"status":0,"data":{...}} gives the data
            // element, while a body without "status" is parsed whole.
            if (object.has("status") && object.has("data")) {
                element = object.get("data");
            }
        }
        return gson.fromJson(element, type);
    }

    /**
     * Synchronized because OkHttp threads call this concurrently while the handler may still be
     * created lazily.
     */
    private static synchronized void post(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    private static void deliverError(RequestCallback<?> callback, ApiException e) {
        if (callback != null) {
            post(() -> callback.onError(e));
        }
    }

    /** The T of the callback's class (anonymous HttpCallback<X> or RequestCallback<X>), else String. */
    private static Type resultType(Object callback) {
        // Walks up from the callback's own class. At each level it checks the interfaces for
        // RequestCallback<X>, then the superclass for HttpCallback<X>. For new
        // HttpCallback<UserInfo>(){}, the anonymous class's superclass gives UserInfo; a lambda or
        // a raw callback gives String.
        Class<?> c = callback == null ? null : callback.getClass();
        while (c != null && c != Object.class) {
            for (Type t : c.getGenericInterfaces()) {
                Type arg = argOf(t, RequestCallback.class);
                if (arg != null) {
                    return arg;
                }
            }
            Type arg = argOf(c.getGenericSuperclass(), HttpCallback.class);
            if (arg != null) {
                return arg;
            }
            c = c.getSuperclass();
        }
        // Also reached for a null callback, in which case the body is converted as a String.
        return String.class;
    }

    private static Type argOf(Type t, Class<?> raw) {
        if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == raw) {
            Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
            // A type variable or wildcard cannot be resolved here and falls back to String; for
            // example, class MyCallback<T> extends HttpCallback<T> gives String even when used as
            // new MyCallback<Foo>(){}.
            return (arg instanceof Class || arg instanceof ParameterizedType) ? arg : String.class;
        }
        return null;
    }
}
