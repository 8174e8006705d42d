package com.vk.api.sdk.exceptions;

import org.json.JSONObject;

/**
 * An API call that did not give a result: the server's error answer (its error_code and
 * error_msg), or code -1 when no answer came at all.
 */
public class VKApiExecutionException extends VKApiException {
    public static final int NO_ANSWER = -1;

    public final int code;
    private final String apiMethod;
    private final JSONObject error;

    public VKApiExecutionException(int code, String apiMethod, String message, JSONObject error) {
        super(message);
        this.code = code;
        this.apiMethod = apiMethod;
        this.error = error;
    }

    public VKApiExecutionException(String apiMethod, JSONObject error) {
        this(error.optInt("error_code"), apiMethod, error.optString("error_msg"), error);
    }

    /**
     * The error code.
     */
    public int o() {
        return code;
    }

    /**
     * The whole error object of the answer (captcha_sid, redirect_uri and the like); null without one.
     */
    public JSONObject getError() {
        return error;
    }
}
