package com.vk.core.util

import com.dalsaza.lite.utils.L
import io.reactivex.functions.Consumer

/**
 * Rx helpers.
 */
object RxUtil {
    private val EMPTY = Consumer<Any?> { }

    /** A consumer that ignores what it is given (for a subscription whose side effects are done before). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> emptyConsumer(): Consumer<T> = EMPTY as Consumer<T>

    /** A consumer that logs the error it is given (for a subscription whose failure needs no answer). */
    @JvmStatic
    fun errorConsumer(): Consumer<Throwable> = Consumer { L.e(it, "rx") }

    /** As errorConsumer, logged under the tag. */
    @JvmStatic
    fun logError(tag: String): Consumer<Throwable> = Consumer { L.e(it, tag) }
}
