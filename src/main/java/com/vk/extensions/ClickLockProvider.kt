/*
 * Supplies a fresh TimeoutLock, built with 400, on each invocation.
 */
package com.vk.extensions

import com.vk.core.util.TimeoutLock

internal object ClickLockProvider : () -> TimeoutLock {
    override fun invoke(): TimeoutLock = TimeoutLock(400L)
}
