package com.vk.core.extensions

/**
 * The simple name of the object's class (for log lines).
 */
fun Any.className(): String = javaClass.simpleName
