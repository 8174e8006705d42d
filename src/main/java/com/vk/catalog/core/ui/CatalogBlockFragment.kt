package com.vk.catalog.core.ui

import android.support.v7.widget.Toolbar
import com.vk.core.fragments.FragmentImpl

/**
 * Base of a catalog page that can show one block on a screen of its own: its toolbar's back
 * button finishes that screen.
 */
abstract class CatalogBlockFragment : FragmentImpl() {

    fun finish() {
        activity?.finish()
    }

    protected fun setUpToolbar(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener(FinishClickListener(this))
    }
}
