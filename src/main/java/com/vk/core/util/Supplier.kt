@file:JvmName("Supplier")

package com.vk.core.util

/**
 * Creates a [Supplier1] that returns the result of [factory] on every call.
 *
 * @param factory the operation that produces the value.
 * @param <T> the type of the produced value
 * @return the instance, which <b>represents the given</b> operation.
 */
fun <T> of(factory: () -> T): Supplier1<T> = object : Supplier1<T> {
    // factory runs again on every get; no value is kept between calls.
    override fun get(): T = factory()
}
