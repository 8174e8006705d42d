/*
 * Sends account.registerGoogleNow with the given auth code and expects no result data.
 */
package com.dalsaza.lite.api.account;

import com.dalsaza.lite.api.ResultlessAPIRequest;

public class AccountRegisterGoogleNow extends ResultlessAPIRequest {

    public AccountRegisterGoogleNow(String authCode) {
        super("account.registerGoogleNow");
        param("auth_code", authCode);
    }
}
