/*
 * Builds an account.changePassword request from the old and new passwords and turns the reply into
 * a token and secret. Any parse error is logged and yields null instead of an exception.
 */
package com.dalsaza.lite.api.account;

import com.vk.api.base.ApiRequest;
import com.dalsaza.lite.utils.L;

import org.json.JSONObject;

public class AccountChangePassword extends ApiRequest<AccountChangePassword.TokenResult> {

    public AccountChangePassword(String oldPass, String newPass) {
        super("account.changePassword");
        param("old_password", oldPass);
        param("new_password", newPass);
    }

    @Override
    public AccountChangePassword.TokenResult parse(JSONObject response) throws Exception {
        return parseResponse(response);
    }

    public AccountChangePassword.TokenResult parseResponse(JSONObject response) {
        try {
            JSONObject data = response.getJSONObject("response");
            AccountChangePassword.TokenResult r = new AccountChangePassword.TokenResult();
            // The token is required: if "token" or "response" is missing, the exception is caught
            // below and null is returned. The secret uses optString, so it does not fail when
            // absent.
            r.token = data.getString("token");
            r.secret = data.optString("secret");
            return r;
        } catch (Exception e) {
            // Errors are swallowed after logging, so callers must check the result for null.
            L.d("vk", e);
            return null;
        }
    }

    public static class TokenResult {
        public String token;
        public String secret;
    }
}
