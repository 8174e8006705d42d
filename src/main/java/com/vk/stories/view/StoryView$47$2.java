package com.vk.stories.view;

import com.vk.core.util.ToastUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The camera's permissions were asked for: says why they are needed.
 */
class StoryView$47$2 implements Function0<Unit> {
    final StoryView$47 outer;

    StoryView$47$2(StoryView$47 outer) {
        this.outer = outer;
    }

    @Override
    public Unit invoke() {
        ToastUtils.show(2131822686);
        return Unit.INSTANCE;
    }
}
