/*
 * Switch table over Layout ordinals, in which LIST yields 1, LARGE_LIST yields 2 and every other
 * layout yields 0.
 */
package com.vk.catalog.core.presenter;

import com.vk.catalog.core.model.BlockLayout.Layout;

public final /* synthetic */ class PresenterLayoutSwitchMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[Layout.values().length];

    static {
        $EnumSwitchMapping$0[Layout.LIST.ordinal()] = 1;
        $EnumSwitchMapping$0[Layout.LARGE_LIST.ordinal()] = 2;
    }
}
