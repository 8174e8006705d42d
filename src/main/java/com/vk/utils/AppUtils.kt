package com.vk.utils

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

object AppUtils {
    /**
     * Runs named tasks side by side, each on a computation thread, and logs how long each took;
     * run() returns when all are done.
     */
    class TaskRunner(val logger: (String) -> Unit, val parallel: List<Pair<String, Runnable>>) {

        fun process(logger: (String) -> Unit, entry: Pair<String, Runnable>) {
            val started = System.nanoTime()
            entry.second.run()
            logger(entry.first + " took " + (System.nanoTime() - started) / 1000000 + " ms")
        }

        fun run() {
            Observable.range(0, parallel.size)
                .flatMap { i -> Observable.just(i).observeOn(Schedulers.computation()).map(ParallelIndexFunction(this)) }
                .blockingSubscribe()
        }
    }
}
