/*
 * Pre-draw listener that runs an action once, just before the view's next draw.
 */
package com.vk.photoviewer;

import android.view.View;
import android.view.ViewTreeObserver;

import kotlin.jvm.functions.Function0;

public final class OnPreDrawOnce implements ViewTreeObserver.OnPreDrawListener {

    final View view;
    final Function0 action;

    OnPreDrawOnce(final View view, final Function0 action) {
        this.view = view;
        this.action = action;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first keeps later draw passes from running the action again, and
        // returning true lets this draw go ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);

        action.invoke();

        return true;
    }
}
