/*
 * Holds two identical arrays indexed by MemberType ordinal, mapping USER to 1, EMAIL to 2 and
 * GROUP to 3; any other constant reads 0.
 */
package com.vk.im.ui.components.dialogs_list.formatters;

import com.vk.im.engine.models.MemberType;

// Ordinal lookup tables for switches over MemberType.
public final class MemberTypeMappings {
    /**
     * Sized by the count of MemberType constants, so every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MemberType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[MemberType.USER.ordinal()] = 1;
        $EnumSwitchMapping$0[MemberType.EMAIL.ordinal()] = 2;
        $EnumSwitchMapping$0[MemberType.GROUP.ordinal()] = 3;
        // Created only after the first array is filled, inside the same static block.
        $EnumSwitchMapping$1 = new int[MemberType.values().length];
        $EnumSwitchMapping$1[MemberType.USER.ordinal()] = 1;
        $EnumSwitchMapping$1[MemberType.EMAIL.ordinal()] = 2;
        $EnumSwitchMapping$1[MemberType.GROUP.ordinal()] = 3;
    }
}
