package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.core.fragments.FragmentImpl

/** A screen whose view and lifecycle are handed to the delegate it creates with its view. */
abstract class DelegatingFragment : FragmentImpl() {
    var delegate: FragmentDelegate? = null
        private set

    protected abstract fun createDelegate(): FragmentDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createDelegate().also { delegate = it }.onCreateView(inflater, container, savedInstanceState)

    override fun onResume() {
        super.onResume()
        delegate?.onResume()
    }

    override fun onPause() {
        delegate?.onPause()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        delegate?.onSaveInstanceState(outState)
    }

    /** Whether the back press was handled here. */
    open fun onBackPressed() = false
}
