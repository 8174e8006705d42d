package com.vk.core.extensions

/**
 * The string, or "" for null.
 */
fun String?.orDefault(): String = this ?: ""
