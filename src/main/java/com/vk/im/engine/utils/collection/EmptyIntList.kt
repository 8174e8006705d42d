/*
 * An IntList that is always empty. Its queries report nothing held: size 0, isEmpty true, contains
 * false, an empty array and an empty join. add silently drops its value, while get, addAll and
 * each remover or last-element accessor throw UnsupportedOperationException.
 */
package com.vk.im.engine.utils.collection

class EmptyIntList : IntList {
    fun size() = 0
    override fun get(index: Int) = throw UnsupportedOperationException()
    /**
     * The value is discarded, so the list stays empty; addAll, by contrast, throws.
     */
    fun add(ch: Int) {}
    fun removeObject(index: Int): Nothing = throw UnsupportedOperationException()
    fun toArray(): IntArray = IntArray(0)
    override fun addAll(from: IntCollection) = throw UnsupportedOperationException()
    fun getLastObject(): Nothing {
        throw UnsupportedOperationException()
    }

    fun removeAtUnchecked(index: Int): Nothing {
        throw UnsupportedOperationException()
    }

    fun retainAllUnchecked(values: IntCollection): Nothing {
        throw UnsupportedOperationException()
    }

    /**
     * These report that any value is accepted and the list is never full, even though add stores
     * nothing.
     */
    fun acceptsAny(value: Int) = true
    fun isFull() = false
    fun contains(value: Int) = false
    fun forEach(a: IntCollectionVisitor) {}
    fun join(delimiter: String) = ""
    fun isEmpty() = true
    fun clearUnchecked(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun toString() = "EmptyIntList{}"
}
