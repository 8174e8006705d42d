/*
 * Rx error handler that only prints the received throwable's stack trace; INSTANCE is a shared
 * reusable object.
 */
package com.vk.profile.presenter.a;

import io.reactivex.functions.Consumer;

final class StackTracePrinter<T> implements Consumer<Throwable> {
    public static final StackTracePrinter INSTANCE = new StackTracePrinter<>();

    StackTracePrinter() {
    }

    @Override
    public final void accept(Throwable e) {
        e.printStackTrace();
    }
}
