package com.dalsaza.lite.functions;

/** A function of one argument: apply(a) gives R. */
public interface F1<R, A> {
    R apply(A a);
}
