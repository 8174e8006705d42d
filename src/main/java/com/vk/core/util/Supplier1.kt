package com.vk.core.util

/**
 * Gives a value on demand.
 */
interface Supplier1<T> {
    fun get(): T
}
