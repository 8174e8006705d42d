/*
 * Maps each FaveAllEmptyState ordinal to a case number in declaration order, NONE 1, EMPTY 2,
 * EMPTY_TAG 3, so code can switch on the state.
 */
package com.vk.fave.views;

public final class FaveAllEmptyStateSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[FaveAllEmptyState.values().length];

    static {
        $EnumSwitchMapping$0[FaveAllEmptyState.NONE.ordinal()] = 1;
        $EnumSwitchMapping$0[FaveAllEmptyState.EMPTY.ordinal()] = 2;
        $EnumSwitchMapping$0[FaveAllEmptyState.EMPTY_TAG.ordinal()] = 3;
    }
}
