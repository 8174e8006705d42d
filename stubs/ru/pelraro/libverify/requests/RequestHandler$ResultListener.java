package ru.pelraro.libverify.requests;

import java.util.concurrent.Future;

/**
 * Stand-in for the verification library's request result listener (the library is outside code,
 * not rebuilt here): told when a request's future is done.
 */
public interface RequestHandler$ResultListener<T> {
    void onComplete(Future<T> future);
}
