package com.vk.api.sdk.exceptions;

/**
 * The server answered something the parser could not read.
 */
public class VKApiIllegalResponseException extends VKApiException {
    public VKApiIllegalResponseException(Throwable cause) {
        super(cause);
    }
}
