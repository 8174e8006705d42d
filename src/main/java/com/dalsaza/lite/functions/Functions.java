package com.dalsaza.lite.functions;

/** Combinators over the functions of this package. */
public final class Functions {
    private Functions() {
    }

    /** Passes a value that passes both tests. */
    public static <T> Predicate<T> combine(Predicate<T> first, Predicate<T> second) {
        return t -> first.test(t) && second.test(t);
    }
}
