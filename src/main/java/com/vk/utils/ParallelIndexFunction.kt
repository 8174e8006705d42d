package com.vk.utils

import io.reactivex.functions.Function

// Runs the parallel task at the given index with the runner's logger
internal class ParallelIndexFunction(private val outer: AppUtils.TaskRunner) : Function<Int, Unit> {
    /**
     * i must be a valid index into outer.parallel, or the lookup throws.
     */
    override fun apply(i: Int) {
        val logger = outer.logger
        val entry = outer.parallel[i]
        outer.process(logger, entry)
    }
}
