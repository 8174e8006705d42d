/*
 * Makes threads for an executor built on ThreadFactory: each thread gets a numbered name, priority
 * 8 and the owning API's uncaught-exception handler.
 */
package ru.pelraro.libverify.api;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class BackgroundThreadFactory implements ThreadFactory {

    final VerificationApiImpl owner;
    private AtomicInteger threadCounter;

    BackgroundThreadFactory(VerificationApiImpl verificationApi) {
        this.owner = verificationApi;
        this.threadCounter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        StringBuilder builder = new StringBuilder();
        builder.append("libverify_background_worker");
        // incrementAndGet makes the first thread libverify_background_worker1, then worker2 and so
        // on, and the atomic counter keeps names distinct when threads are made at the same time.
        builder.append(this.threadCounter.incrementAndGet());
        thread.setName(builder.toString());
        // 8 is above Thread.NORM_PRIORITY (5) and below MAX_PRIORITY (10).
        thread.setPriority(8);
        thread.setUncaughtExceptionHandler(VerificationApiImpl.getUncaughtExceptionHandler(this.owner));
        return thread;
    }
}
