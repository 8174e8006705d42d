package com.vk.api.sdk;

import com.vk.api.sdk.exceptions.VKApiException;

/**
 * Turns the server's answer (the whole JSON text) into the caller's result.
 */
public interface VKApiResponseParser<T> {
    T parse(String response) throws VKApiException;
}
