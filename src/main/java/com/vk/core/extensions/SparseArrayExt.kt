package com.vk.core.extensions

import android.util.LongSparseArray
import android.util.SparseArray

operator fun <T> SparseArray<T>.set(key: Int, value: T) = put(key, value)

operator fun <T> LongSparseArray<T>.set(key: Long, value: T) = put(key, value)
