package apistub;

import java.util.Map;

/**
 * Part of the API server stand-in: one method call as a handler sees it, its parameters (query
 * and form body) and the store.
 */
public class ApiCall {
    public final String method;
    public final Map<String, String> params;
    public final ApiStore store;

    ApiCall(String method, Map<String, String> params, ApiStore store) {
        this.method = method;
        this.params = params;
        this.store = store;
    }

    public String param(String name) {
        return params.get(name);
    }

    /**
     * A parameter that must be there, else error 100.
     */
    public String require(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw ApiError.param(name);
        }
        return value;
    }

    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return otherwise;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw ApiError.param(name);
        }
    }

    /**
     * The user whose access_token came with the call, else error 5.
     */
    public ApiStore.User user() {
        ApiStore.User user = store.userByToken(params.get("access_token"));
        if (user == null) {
            throw new ApiError(5, "User authorization failed: no access_token passed or it is invalid.");
        }
        return user;
    }
}
