package com.vk.core.fragments

import android.content.Intent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * The base of the notifications screens: an app screen ([FragmentImpl]) opened through
 * [com.vk.navigation.Navigator]. Its registered disposables end with it.
 */
open class BaseFragment : FragmentImpl() {
    private val disposables = CompositeDisposable()

    fun registerDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    /** Closes the screen's activity with this result. */
    fun setResult(resultCode: Int, data: Intent?) {
        activity?.setResult(resultCode, data)
        activity?.finish()
    }

    fun finish(resultCode: Int) = setResult(resultCode, null)

    /** True when the screen handled the back press itself. */
    open fun onBackPressed(): Boolean = false

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
