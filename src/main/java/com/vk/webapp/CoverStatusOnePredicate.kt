/*
 * Rx predicate passing only cover upload events whose status equals 1.
 */
package com.vk.webapp

import io.reactivex.functions.Predicate

internal object CoverStatusOnePredicate : Predicate<CoverUploadEvent> {
    override fun test(it: CoverUploadEvent): Boolean = it.getStatus() == 1
}
