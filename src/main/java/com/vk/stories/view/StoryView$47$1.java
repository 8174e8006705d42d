package com.vk.stories.view;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The camera's permissions are held: the reply camera opens.
 */
class StoryView$47$1 implements Function0<Unit> {
    final StoryView$47 outer;

    StoryView$47$1(StoryView$47 outer) {
        this.outer = outer;
    }

    @Override
    public Unit invoke() {
        outer.view.onPermissionsReady();
        return Unit.INSTANCE;
    }
}
