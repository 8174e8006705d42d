package com.vk.core.extensions

import io.reactivex.disposables.Disposable

/** True while the work is held and not yet disposed. */
fun Disposable?.isActive() = this != null && !isDisposed
