/*
 * Holds one pending FragmentTransaction from beginTransaction to commitTransaction; add, replace
 * and remove queue onto it and throw IllegalStateException when none is open. commitTransaction
 * applies it synchronously, then clears it, so the next batch needs another beginTransaction.
 */
package com.vk.core.fragments

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import com.vk.core.fragments.support.base.ParentSupportFragment

/**
 * Runs fragment operations of an activity's fragment manager, each between beginTransaction and
 * commitTransaction.
 */
class FragmentManagerImpl(private val manager: FragmentManager) {

    /**
     * Null outside a begin/commit pair; a second beginTransaction replaces an uncommitted
     * transaction, dropping its operations.
     */
    private var transaction: FragmentTransaction? = null

    fun beginTransaction() {
        transaction = manager.beginTransaction()
    }

    fun add(containerId: Int, fragment: ParentSupportFragment) {
        current().add(containerId, fragment)
    }

    fun addWithTag(containerId: Int, fragment: ParentSupportFragment, tag: String) {
        current().add(containerId, fragment, tag)
    }

    fun replace(containerId: Int, fragment: ParentSupportFragment) {
        current().replace(containerId, fragment)
    }

    fun remove(fragment: ParentSupportFragment) {
        current().remove(fragment)
    }

    fun commitTransaction() {
        // commitNow runs the operations before returning, so the fragments are attached when this
        // call ends; it cannot add to the back stack.
        current().commitNow()
        transaction = null
    }

    private fun current(): FragmentTransaction =
        transaction ?: throw IllegalStateException("beginTransaction was not called")
}
