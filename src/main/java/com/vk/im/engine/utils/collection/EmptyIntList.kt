package com.vk.im.engine.utils.collection

/**
 * Only the empty answers work; reading an element, removing, bulk adding or clearing always throws
 * UnsupportedOperationException.
 */
class EmptyIntList : IntList {
    override fun size() = 0
    override fun get(index: Int) = throw UnsupportedOperationException()
    /**
     * Adding is silently dropped, so the list always stays empty.
     */
    override fun add(ch: Int) {}
    override fun removeObject(index: Int): Nothing = throw UnsupportedOperationException()
    override fun toArray(): IntArray = IntArray(0)
    override fun addAll(from: IntCollection) = throw UnsupportedOperationException()
    override fun getLastObject(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun removeAtUnchecked(index: Int): Nothing {
        throw UnsupportedOperationException()
    }

    override fun retainAllUnchecked(values: IntCollection): Nothing {
        throw UnsupportedOperationException()
    }

    override fun acceptsAny(value: Int) = true
    override fun isFull() = false
    override fun contains(value: Int) = false
    override fun forEach(a: IntCollection.IntCollectionVisitor) {}
    override fun join(delimiter: String) = ""
    override fun isEmpty() = true
    override fun clearUnchecked(): Nothing {
        throw UnsupportedOperationException()
    }

    override fun toString() = "EmptyIntList{}"
}
