package com.vk.common.view.a;

import android.support.design.widget.TabLayout;

/**
 * Empty tab selection listener, so that subclasses override
 * only the callbacks they need.
 */
public class TabSelectedListenerAdapter implements TabLayout.b {

    /**
     * Each callback is a no-op, so tab events a subclass doesn't override are dropped.
     */
    @Override
    public void a(TabLayout.e tab) {
    }

    @Override
    public void b(TabLayout.e tab) {
    }

    @Override
    public void c(TabLayout.e tab) {
    }
}
