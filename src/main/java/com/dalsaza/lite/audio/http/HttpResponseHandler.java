package com.dalsaza.lite.audio.http;

import android.content.Context;

import okhttp3.Response;

/** Turns an HTTP response into the request's result. */
public interface HttpResponseHandler<T> {
    T handleResponse(Context context, Response response) throws Exception;
}
