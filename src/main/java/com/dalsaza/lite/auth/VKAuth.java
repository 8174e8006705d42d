package com.dalsaza.lite.auth;

import android.app.Activity;

import com.vk.api.base.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sign-in: sends login and password to the API host's token endpoint and saves the access token
 * it answers as the signed-in account.
 */
public final class VKAuth {
    public static final int RESULT_OK = 0;
    /**
     * The server refused the login and password.
     */
    public static final int RESULT_REFUSED = 1;
    /**
     * No usable answer came.
     */
    public static final int RESULT_NO_ANSWER = 2;

    private static final OkHttpClient client = new OkHttpClient();

    private VKAuth() {
    }

    public interface AuthCallback {
        void onResult(VKAuthState state, int result);
    }

    public static final class AuthResult {
        public final int value;

        AuthResult(int value) {
            this.value = value;
        }
    }

    /**
     * Signs in on this thread; on RESULT_OK the token is saved, otherwise nothing is.
     */
    public static AuthResult authorizeSync(VKAuthState state) {
        FormBody.Builder form = new FormBody.Builder()
                .add("grant_type", "password")
                .add("username", String.valueOf(state.login))
                .add("password", String.valueOf(state.password));
        for (Map.Entry<String, String> param : VKAuthState.getParams(state).entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(ApiConfig.getHost() + "/token").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (answer.has("error")) {
                return new AuthResult("invalid_client".equals(answer.optString("error")) ? RESULT_REFUSED : RESULT_NO_ANSWER);
            }
            Map<String, String> params = new HashMap<>();
            for (Iterator<String> keys = answer.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, answer.getString(key));
            }
            VKAccountManager.save(params);
            return new AuthResult(RESULT_OK);
        } catch (IOException | JSONException e) {
            return new AuthResult(RESULT_NO_ANSWER);
        }
    }

    /**
     * Signs in on a background thread; the callback gets the result on the main thread.
     */
    public static void authorize(VKAuthState state, AuthCallback callback) {
        new Thread(new VKAuth$2(state, callback), "auth").start();
    }

    /**
     * Whether an account is signed in.
     */
    public static boolean checkLoggedIn(Activity activity) {
        return VKAccountManager.getCurrent().isAuthorized();
    }
}
