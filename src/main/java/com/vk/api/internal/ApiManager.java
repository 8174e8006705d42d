/*
 * Keeps one static manager, created by init and read by get, which posts method calls as forms and
 * uploads files. executeMethod loops: send posts the call with its version and token, and an error
 * object in the answer goes to repeatAfter. repeatAfter asks the validation handler and returns an
 * extended copy of the call, or null, which makes executeMethod throw. send sends the post a
 * second time after a network failure when the call allows it, and reports the timing of each
 * attempt. get returns null until init has run.
 */
package com.vk.api.internal;

import android.app.Application;

import com.dalsaza.lite.api.DefaultValidationHandler;
import com.dalsaza.lite.auth.VKAccountManager;
import com.vk.api.base.ApiConfig;
import com.vk.api.internal.c.InternalOkHttpMethodCall;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.VKApiValidationHandler;
import com.vk.api.sdk.VKApiValidationHandler$a;
import com.vk.api.sdk.VKApiValidationHandler$b;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.exceptions.VKApiExecutionException;
import com.vk.api.sdk.exceptions.VKApiIllegalResponseException;
import com.vk.api.sdk.okhttp.OkHttpMethodCall;
import com.vk.core.util.AppContextHolder;
import com.vk.k.AppLifecycleDispatcher;
import com.dalsaza.lite.a.CommonBenchmarkBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends method calls to the API host (ApiConfig.getHost()) and reads the answers. An error that
 * asks for a captcha (14), a validation (17) or a confirmation (24) goes to the validation handler,
 * and the call is repeated with the user's answer.
 */
public class ApiManager {
    /**
     * Set by init and returned by get; each init replaces it with a new manager.
     */
    private static ApiManager instance;
    /**
     * The app last registered with the lifecycle dispatcher, so calling init again with the same
     * app does not register it a second time.
     */
    private static Application registered;

    /**
     * One shared client; executePost derives a copy from it with the call's own timeout and retry
     * setting.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final VKApiValidationHandler validationHandler;

    public ApiManager(VKApiValidationHandler validationHandler) {
        this.validationHandler = validationHandler;
    }

    /**
     * Sets up the API layer for the app: the app context, the lifecycle dispatcher the validation
     * screens rely on, the signed-in account as the source of tokens, and the manager itself.
     */
    public static synchronized ApiManager init(Application app) {
        AppContextHolder.context = app;
        if (registered != app) {
            AppLifecycleDispatcher.INSTANCE.register(app);
            registered = app;
        }
        // Set before the handler is built because the handler takes ApiConfig.callback, and send
        // falls back to it for tokens.
        ApiConfig.callback = VKAccountManager.BRIDGE;
        instance = new ApiManager(new DefaultValidationHandler(app, ApiConfig.callback));
        return instance;
    }

    public static synchronized ApiManager get() {
        return instance;
    }

    /**
     * Returns the parsed answer of the first round with no error object; each answer the user
     * gives leads to another round with the changed call, for as long as the handler keeps
     * answering.
     */
    public <T> T executeMethod(MethodCall mc, VKApiResponseParser<T> parser) throws VKApiException {
        MethodCall call = mc;
        while (true) {
            String answer = send(new InternalOkHttpMethodCall.Builder().from(call).build(), call);
            JSONObject error;
            try {
                // optJSONObject gives null when there is no error key, so only text that is not a
                // JSON object fails here.
                error = new JSONObject(answer).optJSONObject("error");
            } catch (JSONException e) {
                throw new VKApiIllegalResponseException(e);
            }
            if (error == null) {
                return parser.parse(answer);
            }
            // Without a handler, every error answer is final.
            MethodCall repeated = validationHandler == null ? null : repeatAfter(call, error);
            if (repeated == null) {
                throw new VKApiExecutionException(call.methodName, error);
            }
            // The next round sends the copy with the extra args or the new token, and it may fail
            // with another error in turn.
            call = repeated;
        }
    }

    /**
     * Posts the call's file to its upload server and parses the answer; the uploader that sends it
     * is given as the caller.
     */
    public <T> T executePost(HttpPostCall call, Object caller, VKApiResponseParser<T> parser) throws VKApiException {
        // Params go into the query string because the body is the raw file.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.get(call.url).newBuilder();
        for (Map.Entry<String, String> p : call.params.entrySet()) {
            url.addQueryParameter(p.getKey(), p.getValue());
        }
        // Only the uri's path is used, so the uri has to point to a local file.
        java.io.File file = new java.io.File(call.file.getPath());
        Request request = new Request.Builder().url(url.build())
                .header("Content-Disposition", "form-data; name=\"" + call.fileName + "\"; filename=\"" + file.getName() + "\"")
                .post(okhttp3.RequestBody.create(null, file)).build();
        // A timeout of 0 means no limit in OkHttp; retryOnConnectionFailure lets OkHttp retry a
        // failed connection itself.
        OkHttpClient c = client.newBuilder().callTimeout(call.timeout, java.util.concurrent.TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(call.allowRetry).build();
        try (Response response = c.newCall(request).execute()) {
            // The status code is not looked at, and whatever body comes back is handed to the
            // parser.
            return parser.parse(response.body().string());
        } catch (IOException e) {
            // A network failure becomes code NO_ANSWER, with the upload url in place of a method
            // name.
            throw new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, call.url, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * Builds the form from the call's args plus v and access_token, posts it to host/method/name
     * and returns the raw body text.
     */
    private String send(OkHttpMethodCall c, MethodCall mc) throws VKApiExecutionException {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> arg : c.getArgs().entrySet()) {
            form.add(arg.getKey(), arg.getValue());
        }
        form.add("v", c.getVersion());
        // The call's own token comes first, then the signed-in account's; with neither, the form
        // has no access_token.
        String token = mc.token != null ? mc.token : ApiConfig.callback != null ? ApiConfig.callback.getAccessToken() : null;
        if (token != null) {
            form.add("access_token", token);
        }
        Request request = new Request.Builder().url(ApiConfig.getHost() + "/method/" + c.getMethod()).post(form.build()).build();
        // Attempt 0 always runs; after an IOException, attempt 1 runs only when mc.allowRetry is
        // set, so at most two posts are made.
        for (int attempt = 0; ; attempt++) {
            long start = System.currentTimeMillis();
            try (Response response = client.newCall(request).execute()) {
                // Timing is reported for every attempt; a failed attempt reports code 0 and its
                // exception instead of a status.
                CommonBenchmarkBridge.INSTANCE.reportRequest(request.url().toString(), start, System.currentTimeMillis(), response.code(), response.header("Content-Type"), null);
                return response.body().string();
            } catch (IOException e) {
                CommonBenchmarkBridge.INSTANCE.reportRequest(request.url().toString(), start, System.currentTimeMillis(), 0, null, e);
                if (!mc.allowRetry || attempt > 0) {
                    throw new VKApiExecutionException(VKApiExecutionException.NO_ANSWER, mc.methodName, String.valueOf(e.getMessage()), null);
                }
            }
        }
    }

    /**
     * Returns the call to repeat, or null for an unhandled code or a missing answer; the answer is
     * read right after each handler call, so the handler has to set it before returning.
     */
    private MethodCall repeatAfter(MethodCall call, JSONObject error) {
        switch (error.optInt("error_code")) {
            case 14: {
                VKApiValidationHandler$a<String> answer = new VKApiValidationHandler$a<>();
                validationHandler.handleCaptcha(error.optString("captcha_img"), answer);
                // Null means the user refused with b() or never answered.
                if (answer.getValue() == null) return null;
                Map<String, String> args = new java.util.HashMap<>();
                args.put("captcha_sid", error.optString("captcha_sid"));
                args.put("captcha_key", answer.getValue());
                // The captcha sid and the typed text are added to the original args, and the token
                // stays the same.
                return call.with(args, null);
            }
            case 17: {
                VKApiValidationHandler$a<VKApiValidationHandler$b> answer = new VKApiValidationHandler$a<>();
                validationHandler.handleValidation(error.optString("redirect_uri"), answer);
                if (answer.getValue() == null) return null;
                // The validation's new access token replaces the call's token, and the args stay
                // as they were.
                return call.with(Collections.<String, String>emptyMap(), answer.getValue().accessToken);
            }
            case 24: {
                VKApiValidationHandler$a<Boolean> answer = new VKApiValidationHandler$a<>();
                validationHandler.handleConfirm(error.optString("confirmation_text"), answer);
                // Only an explicit TRUE repeats the call; false or null ends with the error.
                if (!Boolean.TRUE.equals(answer.getValue())) return null;
                return call.with(Collections.singletonMap("confirm", "1"), null);
            }
            default:
                return null;
        }
    }
}
