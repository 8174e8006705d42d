package com.dalsaza.lite.functions;

/** A test of one value. */
public interface Predicate<T> {
    boolean test(T t);
}
