package apistub.methods;

import apistub.ApiCall;
import apistub.ApiMethods;

import org.json.JSONObject;

import java.util.Map;

/**
 * Part of the API server stand-in: the verification library's server. verify.phoneInfo checks the
 * number given: 10 to 15 digits, written with digits, spaces, brackets, dashes and a leading +,
 * is "OK" with its E.164 form; anything else is "INVALID_PHONE".
 */
public class VerifyMethods implements ApiMethods {
    @Override
    public void register(Map<String, Handler> m) {
        m.put("verify.phoneInfo", VerifyMethods::phoneInfo);
    }

    private static JSONObject phoneInfo(ApiCall call) throws Exception {
        String phone = call.require("phone");
        String digits = phone.replaceAll("[^0-9]", "");
        boolean valid = phone.matches("\\+?[0-9 ()-]+") && digits.length() >= 10 && digits.length() <= 15;
        return valid ? new JSONObject().put("status", "OK").put("e164", "+" + digits)
                : new JSONObject().put("status", "INVALID_PHONE");
    }
}
