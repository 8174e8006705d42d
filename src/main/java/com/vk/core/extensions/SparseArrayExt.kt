/*
 * Kotlin operators and queries for Android's sparse arrays, callable from Java as static methods
 * of SparseArrayExt.
 */
@file:JvmName("SparseArrayExt")

package com.vk.core.extensions

import android.util.LongSparseArray
import android.util.SparseArray

/**
 * Lets callers write array[key] = value.
 */
operator fun <T> SparseArray<T>.set(key: Int, value: T) = put(key, value)

fun <T> SparseArray<T>.putValue(key: Int, value: T) = put(key, value)

operator fun <T> LongSparseArray<T>.set(key: Long, value: T) = put(key, value)

/**
 * indexOfKey is negative for a missing key.
 */
fun <T> SparseArray<T>.contains(key: Int): Boolean = indexOfKey(key) >= 0

fun <T> SparseArray<T>.containsKey(key: Int): Boolean = indexOfKey(key) >= 0

fun <T> SparseArray<T>.doesNotContainKey(key: Int): Boolean = indexOfKey(key) < 0

/**
 * Null when the key is absent.
 */
fun <T> SparseArray<T>.getOrNull(key: Int): T? = get(key)

fun <T> SparseArray<T>.isNotEmpty(): Boolean = size() > 0

/**
 * Values come in ascending key order, the order valueAt follows.
 */
fun <T> SparseArray<T>.values(): List<T> = List(size()) { valueAt(it) }
