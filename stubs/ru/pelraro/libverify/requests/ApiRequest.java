package ru.pelraro.libverify.requests;

import com.vk.api.base.ApiConfig;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import ru.pelraro.libverify.requests.response.ClientApiResponseBase;

/**
 * Stand-in for the verification library's server request (the library and its verification
 * server are outside code, not rebuilt here): a GET of its method on the API host setting (where
 * the API server stand-in answers it), run on the executor given.
 */
public abstract class ApiRequest<T extends ClientApiResponseBase> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public abstract String getApiName();

    protected abstract void addParams(HttpUrl.Builder url);

    protected abstract T parse(JSONObject json) throws Exception;

    public Future<T> execute(ExecutorService executor, RequestHandler$ResultListener<T> listener) {
        FutureTask<T> task = new Task<>(this, listener);
        executor.execute(task);
        return task;
    }

    T call() throws Exception {
        HttpUrl.Builder url = HttpUrl.get(ApiConfig.getHost()).newBuilder().addPathSegments("method/" + getApiName());
        addParams(url);
        try (Response response = CLIENT.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            return parse(new JSONObject(response.body().string()).getJSONObject("response"));
        }
    }

    private static final class Task<T extends ClientApiResponseBase> extends FutureTask<T> {
        private final RequestHandler$ResultListener<T> listener;

        Task(ApiRequest<T> request, RequestHandler$ResultListener<T> listener) {
            super(request::call);
            this.listener = listener;
        }

        @Override
        protected void done() {
            listener.onComplete(this);
        }
    }
}
