package com.vk.common.view.a;

import android.support.design.widget.TabLayout;

/**
 * Empty tab selection listener, so that subclasses override
 * only the callbacks they need.
 */
public class TabSelectedListenerAdapter implements TabLayout.OnTabSelectedListener {

    /**
     * Each callback is a no-op, so tab events a subclass doesn't override are dropped.
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
