/*
 * Each thread's first get makes it a fresh empty Rect.
 */
package com.vk.im.ui.utils;

import android.graphics.Rect;

/**
 * ViewUtils' per-thread Rect.
 */
final class ViewUtils$1 extends ThreadLocal<Rect> {
    @Override
    protected Rect initialValue() {
        return new Rect();
    }
}
