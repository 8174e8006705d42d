package com.vk.api.internal.exceptions;

/**
 * The server could not be reached (no answer came).
 */
public class NetworkNotAvailableException extends Exception {
    public NetworkNotAvailableException(Throwable cause) {
        super(cause);
    }
}
