package com.dalsaza.lite.functions;

/** A function of one argument: map(a) gives R. */
public interface F1<R, A> {
    R map(A a);
}
