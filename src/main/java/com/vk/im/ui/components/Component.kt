package com.vk.im.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub

/** A part of a messaging screen that makes its own view and lets it go with the screen's. */
abstract class Component {
    protected abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View

    protected open fun onDestroyView() {}

    fun createView(inflater: LayoutInflater, parent: ViewGroup, viewStub: ViewStub?, savedInstanceState: Bundle?): View =
            onCreateView(inflater, parent, viewStub, savedInstanceState)

    fun destroyView() = onDestroyView()
}
