package com.vk.core.util

import kotlin.reflect.KProperty

/** A value made by factory once per thread, read as a delegated property. */
fun <T> threadLocal(factory: () -> T): ThreadLocalDelegate<T> = ThreadLocalDelegate1(factory)

operator fun <T> ThreadLocalDelegate<T>.getValue(thisRef: Any?, property: KProperty<*>): T = get()
