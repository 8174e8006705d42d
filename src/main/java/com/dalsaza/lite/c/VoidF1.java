package com.dalsaza.lite.c;

/** Takes one value and answers nothing. */
public interface VoidF1<T> {
    void f(T t);
}
