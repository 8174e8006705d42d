/*
 * Feeds two lists to DiffUtil and delegates identity and content checks to subclass methods.
 * setLists must be called before the diff runs, because every size and position lookup forces the
 * stored lists to be non-null. clear drops both references afterwards.
 */
package com.vk.lists

import android.support.v7.util.DiffUtil

class DiffListDataSet {


    abstract class ListDiffCallback<T> : DiffUtil.Callback() {
        private var oldList: List<T>? = null
        private var newList: List<T>? = null

        override fun getOldListSize(): Int = oldList!!.size

        override fun getNewListSize(): Int = newList!!.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList!![oldItemPosition]
            val newItem = newList!![newItemPosition]
            return isSameItem(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList!![oldItemPosition]
            val newItem = newList!![newItemPosition]
            return hasSameContents(oldItem, newItem)
        }

        fun setLists(oldList: List<T>, newList: List<T>) {
            this.oldList = oldList
            this.newList = newList
        }

        /**
         * After this, any callback invocation throws a NullPointerException until setLists is
         * called again.
         */
        fun clear() {
            this.oldList = null
            this.newList = null
        }

        abstract fun isSameItem(old: T, new: T): Boolean

        /**
         * DiffUtil asks this only for pairs that isSameItem already matched.
         */
        abstract fun hasSameContents(old: T, new: T): Boolean
    }

}
