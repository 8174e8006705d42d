/*
 * Builds the handler for a repeat-notification stream by flat-mapping each notification to a delay
 * timer or to an error. The repeatCount counter lives on the instance, so reusing one
 * RepeatFunction carries the count across subscriptions.
 */
package com.dalsaza.lite.live.base.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class RepeatFunction implements Function<Observable<Object>, ObservableSource<?>> {
    /**
     * Counts notifications across every apply call on this instance and is never reset.
     */
    private int repeatCount = 0;
    private int maxRepeats;
    private int delayMillis;

    /**
     * Passes -1 as maxRepeats.
     */
    public RepeatFunction(int delayMillis) {
        this(delayMillis, -1);
    }

    public RepeatFunction(int delayMillis, int maxRepeats) {
        super();
        this.maxRepeats = maxRepeats;
        this.delayMillis = delayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
        return objectObservable.flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object o) throws Exception {
                return delayOrStop(o);
            }

            // Fails once maxRepeats is reached; a negative maxRepeats repeats without limit.
            public ObservableSource<?> delayOrStop(Object o) throws Exception {
                // The count is checked before it is incremented. With maxRepeats 2, the first two
                // notifications get timers and the third gets the error.
                if (repeatCount++ >= maxRepeats && maxRepeats >= 0) {
                    return Observable.error(new Throwable());
                }

                Observable.just(new Object());

                // The timer emits once after delayMillis and then completes.
                return Observable.timer(delayMillis, TimeUnit.MILLISECONDS);
            }
        });
    }
}
