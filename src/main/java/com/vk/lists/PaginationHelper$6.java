package com.vk.lists;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument function that runs PaginationHelper.invokeAction on the helper it captured
 * and returns Unit.
 */
class PaginationHelper$6 implements Function0<Unit> {

    final PaginationHelper helper;

    PaginationHelper$6(PaginationHelper helper) {
        this.helper = helper;
    }

    @Override
    public final Unit invoke() {
        PaginationHelper.invokeAction(this.helper);
        return Unit.INSTANCE;
    }
}
