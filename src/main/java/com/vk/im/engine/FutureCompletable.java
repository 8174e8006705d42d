/*
 * Adapts a Future to an RxJava Completable by blocking the subscribing thread on get(), then
 * completing or signalling the error.
 */
package com.vk.im.engine;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class FutureCompletable implements CompletableOnSubscribe {
    final Future future;

    final ImEngine engine;

    FutureCompletable(ImEngine engine, Future future) {
        this.engine = engine;
        this.future = future;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        try {
            this.future.get();
            emitter.onComplete();
        } catch (InterruptedException e) {
            // On interruption the task is cancelled with interrupt, so it does not keep running
            // after the subscriber has received the error.
            this.future.cancel(true);
            emitter.onError(e);
        } catch (ExecutionException e2) {
            // Unwraps ExecutionException so subscribers see the task's own failure.
            emitter.onError(e2.getCause());
        } catch (Exception e3) {
            emitter.onError(e3);
        }
    }
}
