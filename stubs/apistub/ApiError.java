package apistub;

import org.json.JSONObject;

/**
 * Part of the API server stand-in: an error answer, {"error": {"error_code", "error_msg", ...}}.
 * Handlers throw it; extra carries fields such as captcha_sid.
 */
public class ApiError extends RuntimeException {
    public final int code;
    public final JSONObject extra = new JSONObject();

    public ApiError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ApiError with(String key, Object value) {
        try {
            extra.put(key, value);
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Error 100: a parameter is missing or wrong.
     */
    public static ApiError param(String name) {
        return new ApiError(100, "One of the parameters specified was missing or invalid: " + name);
    }
}
