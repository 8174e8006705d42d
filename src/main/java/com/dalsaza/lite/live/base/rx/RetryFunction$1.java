/*
 * Maps each Throwable to either an error carrying that same throwable or a one-shot delay timer,
 * using RetryFunction's attempt count, maximum and delay.
 */
package com.dalsaza.lite.live.base.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class RetryFunction$1 implements Function<Throwable, ObservableSource<?>> {
    final RetryFunction retryFunction;

    RetryFunction$1(RetryFunction function) {
        retryFunction = function;
    }

    @Override
    public ObservableSource<?> apply(Throwable throwable) throws Exception {
        // A negative maxAttempts never takes this branch, so that case always waits and never
        // fails.
        if (RetryFunction.attempts(retryFunction) >= RetryFunction.maxAttempts(this.retryFunction) && RetryFunction.maxAttempts(retryFunction) >= 0) {
            return Observable.error(throwable);
        }

        Observable.just(new Object());

        return Observable.timer(RetryFunction.delayMillis(retryFunction), TimeUnit.MILLISECONDS);
    }
}
