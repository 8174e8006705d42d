/*
 * Holds the secret, access token and user id a passed validation returns; ApiManager repeats the
 * call with its access token.
 */
package com.vk.api.sdk;

/**
 * The account's credentials after a passed validation.
 */
public class VKApiValidationHandler$b {
    public final String secret;
    public final String accessToken;
    public final int userId;

    public VKApiValidationHandler$b(String secret, String accessToken, int userId) {
        this.secret = secret;
        this.accessToken = accessToken;
        this.userId = userId;
    }
}
