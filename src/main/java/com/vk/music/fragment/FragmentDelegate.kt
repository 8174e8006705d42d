package com.vk.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** The view and lifecycle of a [DelegatingFragment], kept apart from the fragment. */
abstract class FragmentDelegate {
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View

    open fun onResume() {}

    open fun onPause() {}

    open fun onSaveInstanceState(outState: Bundle) {}
}
