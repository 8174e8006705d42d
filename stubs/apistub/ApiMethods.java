package apistub;

import java.util.Map;

/**
 * Part of the API server stand-in: the API methods of one area. Each area puts one class
 * implementing this, with a public no-argument constructor, in the package apistub.methods; the
 * server finds them all when it starts and asks each to register its methods.
 */
public interface ApiMethods {
    /**
     * Puts each method's handler under its full name, e.g. "account.setInfo".
     */
    void register(Map<String, Handler> methods);

    /**
     * Answers one call: the value returned becomes the "response" of the answer (a JSONObject,
     * JSONArray, String, number or boolean); an ApiError becomes the error answer.
     */
    interface Handler {
        Object answer(ApiCall call) throws Exception;
    }
}
