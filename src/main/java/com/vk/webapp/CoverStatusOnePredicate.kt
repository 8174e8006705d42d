package com.vk.webapp

import io.reactivex.functions.Predicate

internal object CoverStatusOnePredicate : Predicate<CoverUploadEventBus.CoverUploadEvent> {
    override fun test(it: CoverUploadEventBus.CoverUploadEvent): Boolean = it.getStatus() == 1
}
