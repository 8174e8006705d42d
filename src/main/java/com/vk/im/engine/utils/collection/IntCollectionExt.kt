/*
 * Copies boxed Ints, or a SparseArray's keys, into a new IntArraySet in the source's order,
 * keeping each value once.
 */
package com.vk.im.engine.utils.collection

import android.util.SparseArray

fun Collection<Int>.toIntCollection(): IntCollection {
    val set = IntArraySet()
    forEach { set.add(it) }
    return set
}

fun <T> SparseArray<T>.keysToIntCollection(): IntCollection {
    val set = IntArraySet()
    for (i in 0 until size()) set.add(keyAt(i))
    return set
}
