package com.vk.core.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.mvp.BaseScreenContract

/**
 * A screen with a presenter: the subclass sets it (usually when created) and builds its view in
 * [createView].
 */
abstract class BaseMvpFragment<P : BaseScreenContract.Presenter> : FragmentImpl() {

    private var presenter: P? = null

    fun getPresenter(): P? = presenter

    fun setPresenter(presenter: P?) {
        this.presenter = presenter
    }

    abstract fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        createView(inflater, container, savedInstanceState)
}
