package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' API failure (Play services is a host, not rebuilt here): an exception carrying
 * the failed call's Status.
 */
public class ApiException extends Exception {
    protected final Status a;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status);
        this.a = status;
    }
}
