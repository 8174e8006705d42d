/*
 * Each invocation supplies a fresh, empty SparseArray of CauseProducer, presized with a capacity
 * hint of 20.
 */
package com.vk.im.engine.internal.causation

import android.util.SparseArray

internal object CycleInvocationDetectorInvocations : () -> SparseArray<CauseProducer> {

    override fun invoke(): SparseArray<CauseProducer> {
        val invocations = SparseArray<CauseProducer>(EVENTS_COUNT_HINT)
        return invocations
    }

    private const val EVENTS_COUNT_HINT = 20
}
