package com.dalsaza.lite.audio.http;

/** An HTTP answer whose status the request doesn't take. */
public class ResponseException extends Exception {
    public final int statusCode;

    public ResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }
}
