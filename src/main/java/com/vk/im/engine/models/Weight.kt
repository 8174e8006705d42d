package com.vk.im.engine.models

/**
 * A place in an ordered list (dialogs, a dialog's messages): greater weights come later in a
 * history and first in the dialogs list.
 */
data class Weight(val value: Long) : Comparable<Weight> {
    override fun compareTo(other: Weight) = value.compareTo(other.value)

    companion object {
        @JvmStatic
        fun min() = Weight(Long.MIN_VALUE)

        @JvmStatic
        fun max() = Weight(Long.MAX_VALUE)
    }
}
