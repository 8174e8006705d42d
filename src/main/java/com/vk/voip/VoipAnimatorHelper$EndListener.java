/*
 * Animator listener that runs an optional Kotlin callback when the animation ends; with a null
 * callback, the end does nothing.
 */
package com.vk.voip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class VoipAnimatorHelper$EndListener extends AnimatorListenerAdapter {
    final Function0<Unit> callback;

    VoipAnimatorHelper$EndListener(Function0<Unit> callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (callback != null) {
            callback.invoke();
        }
    }
}
