package com.vk.core.util

/**
 * A value held once per thread.
 */
interface ThreadLocalDelegate<T> {
    fun get(): T
}
