/*
 * Gives a new ArraySet holding the same elements as this one.
 */
package com.vk.core.extensions

import android.support.v4.util.ArraySet

fun <T> ArraySet<T>.copy(): ArraySet<T> = ArraySet(this)
