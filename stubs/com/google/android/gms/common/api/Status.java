package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' call status (Play services is a host, not rebuilt here): a status code, 0 or
 * below for success, with an optional message.
 */
public final class Status {
    private final int code;
    private final String message;

    public Status(int code) {
        this(code, null);
    }

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** Whether the call succeeded. */
    public boolean c() {
        return code <= 0;
    }

    public int getStatusCode() {
        return code;
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", message=" + message + "}";
    }
}
