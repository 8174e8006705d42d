package com.vk.core.util

class ThreadLocalDelegate1<T>(
    /**
     * The initializer of every thread's instance of the delegated object
     */
    val factory: () -> T
) : ThreadLocalDelegate<T> {

    private val threadLocal: ThreadLocal<T> = object : ThreadLocal<T>() {
        // Runs factory once per thread, on that thread's first get.
        override fun initialValue(): T = factory()
    }

    override fun get(): T = threadLocal.get()
}
