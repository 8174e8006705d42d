package com.vk.bridges;

/**
 * The signed-in account as the API layer sees it.
 */
public interface AuthBridge4 {
    String getSecret();

    String getAccessToken();

    int getUserId();
}
