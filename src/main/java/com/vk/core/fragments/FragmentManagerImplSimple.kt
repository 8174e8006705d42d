/*
 * Wraps FragmentManagerImpl so that each add, tagged add, replace or remove runs as its own
 * transaction, between begin and commit.
 */
package com.vk.core.fragments

import com.vk.core.fragments.support.base.ParentSupportFragment

class FragmentManagerImplSimple(private val manager: FragmentManagerImpl) {

    fun addFragment(containerId: Int, fragment: FragmentImpl) {
        manager.beginTransaction()
        // The cast throws ClassCastException if the fragment is not a ParentSupportFragment, and
        // this happens after the transaction has already begun.
        manager.add(containerId, fragment as ParentSupportFragment)
        manager.commitTransaction()
    }

    fun addFragmentWithTag(containerId: Int, fragment: FragmentImpl, tag: String) {
        manager.beginTransaction()
        manager.addWithTag(containerId, fragment as ParentSupportFragment, tag)
        manager.commitTransaction()
    }

    fun replaceFragment(containerId: Int, fragment: FragmentImpl) {
        manager.beginTransaction()
        manager.replace(containerId, fragment as ParentSupportFragment)
        manager.commitTransaction()
    }

    fun removeFragment(fragment: FragmentImpl) {
        manager.beginTransaction()
        manager.remove(fragment as ParentSupportFragment)
        manager.commitTransaction()
    }
}
