package com.dalsaza.lite.live.base.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Retry handler (for retryWhen) that retries after delayMillis until maxAttempts is used up; a
 * negative maxAttempts retries without limit. Like RepeatFunction, the count lives in the
 * instance.
 */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    private int attempts = 0;
    private final int maxAttempts;
    private final int delayMillis;

    public RetryFunction(int delayMillis, int maxAttempts) {
        this.delayMillis = delayMillis;
        this.maxAttempts = maxAttempts;
    }

    /** The attempts made so far; each check counts as one more attempt. */
    static int attempts(RetryFunction function) {
        return function.attempts++;
    }

    static int maxAttempts(RetryFunction function) {
        return function.maxAttempts;
    }

    static int delayMillis(RetryFunction function) {
        return function.delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new RetryFunction$1(this));
    }
}
