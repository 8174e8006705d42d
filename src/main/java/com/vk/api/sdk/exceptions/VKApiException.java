package com.vk.api.sdk.exceptions;

/**
 * Any failure of an API call: an error answer, a bad answer or no answer.
 */
public class VKApiException extends Exception {
    public VKApiException(String message) {
        super(message);
    }

    public VKApiException(Throwable cause) {
        super(cause);
    }
}
