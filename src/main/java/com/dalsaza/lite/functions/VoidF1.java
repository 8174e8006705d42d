package com.dalsaza.lite.functions;

/**
 * An action on one value, with no result.
 */
public interface VoidF1<T> {
    void accept(T t);
}
