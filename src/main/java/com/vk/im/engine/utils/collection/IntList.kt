package com.vk.im.engine.utils.collection

/** A list of ints, in the order added. */
interface IntList {
    fun get(index: Int): Int

    fun addAll(from: IntCollection)
}
