/*
 * Ties an Rx Disposable to a fragment's lifecycle. bindToFragment registers an observer that
 * disposes it on ON_DESTROY, and the other two extensions delegate to it; each returns the same
 * Disposable for chaining.
 */
package com.vk.extensions

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import com.vk.core.fragments.FragmentImpl
import io.reactivex.disposables.Disposable

/**
 * Disposes the work when the fragment is destroyed.
 */
fun Disposable.bindToFragment(fragment: FragmentImpl): Disposable = apply {
    // The observer holds the disposable until the fragment reaches ON_DESTROY.
    fragment.lifecycle.addObserver(DisposeOnDestroy(this))
}

fun Disposable.bindTo(fragment: FragmentImpl): Disposable = bindToFragment(fragment)

fun Disposable.withLifecycle(fragment: FragmentImpl): Disposable = bindToFragment(fragment)

private class DisposeOnDestroy(private val disposable: Disposable) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = disposable.dispose()
}
