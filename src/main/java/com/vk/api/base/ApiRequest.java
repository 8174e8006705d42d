package com.vk.api.base;

import android.content.Context;
import android.widget.Toast;

import com.vk.api.internal.ApiManager;
import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * An API method request: its parameters, and parse, which reads the server's answer into the
 * result. Run it with execSync() on the calling thread, toObservable() on an io thread with the
 * result delivered on the main thread, or setCallback(...).exec().
 */
public abstract class ApiRequest<T> {
    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private ApiCallback<T> callback;
    private Context context;

    public ApiRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    /**
     * A null value is sent as an empty one.
     */
    public ApiRequest<T> param(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public ApiRequest<T> param(String key, int value) {
        params.put(key, String.valueOf(value));
        return this;
    }

    public String getVersion() {
        return "5.90";
    }

    /**
     * Reads the whole answer ({"response": ...}) into the result.
     */
    public abstract T parse(JSONObject r) throws Exception;

    /**
     * Runs the request on this thread; an error answer throws VKApiExecutionException.
     */
    public T execSync() throws VKApiException {
        MethodCall call = new MethodCall.Builder().method(method).version(getVersion()).params(params).build();
        return ApiManager.get().executeMethod(call, answer -> {
            try {
                return parse(new JSONObject(answer));
            } catch (Exception e) {
                throw new VKApiIllegalResponseException(e);
            }
        });
    }

    /**
     * Runs the request on an io thread when subscribed; the result comes on the main thread.
     */
    public Observable<T> toObservable() {
        return toObservable(AndroidSchedulers.mainThread());
    }

    /**
     * Runs the request on an io thread, with the result delivered on observeOn.
     */
    public Observable<T> toObservable(Scheduler observeOn) {
        return Observable.fromCallable(this::execSync).subscribeOn(Schedulers.io()).observeOn(observeOn);
    }

    public Observable<T> toUiObservable() {
        return toObservable();
    }

    public Observable<T> toVkApiObservable() {
        return toUiObservable();
    }

    public ApiRequest<T> setCallback(ApiCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * With a context set, exec() also shows a failure's message in a toast.
     */
    public ApiRequest<T> setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Starts the request; the callback gets the result or the error on the main thread. Any
     * failure other than an error answer reaches it as code -1.
     */
    public Disposable exec() {
        return toUiObservable().subscribe(result -> {
            if (callback != null) callback.onSuccess(result);
        }, e -> {
            if (context != null) Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError(e instanceof VKApiExecutionException ? (VKApiExecutionException) e
                        : new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, method, String.valueOf(e), null));
            }
        });
    }
}
