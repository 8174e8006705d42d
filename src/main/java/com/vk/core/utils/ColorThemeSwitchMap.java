/*
 * Maps each VerifyInfoHelper.ColorTheme constant, by ordinal, to a case number (normal 1, light 2,
 * ultraLight 3, white 4) so switch statements can branch on fixed ints.
 */
package com.vk.core.utils;

public final class ColorThemeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[VerifyInfoHelper.ColorTheme.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[VerifyInfoHelper.ColorTheme.normal.ordinal()] = 1;
        $EnumSwitchMapping$0[VerifyInfoHelper.ColorTheme.light.ordinal()] = 2;
        $EnumSwitchMapping$0[VerifyInfoHelper.ColorTheme.ultraLight.ordinal()] = 3;
        $EnumSwitchMapping$0[VerifyInfoHelper.ColorTheme.white.ordinal()] = 4;
        // The second table repeats the same numbering; any constant not set here keeps 0, which
        // matches no case.
        $EnumSwitchMapping$1 = new int[VerifyInfoHelper.ColorTheme.values().length];
        $EnumSwitchMapping$1[VerifyInfoHelper.ColorTheme.normal.ordinal()] = 1;
        $EnumSwitchMapping$1[VerifyInfoHelper.ColorTheme.light.ordinal()] = 2;
        $EnumSwitchMapping$1[VerifyInfoHelper.ColorTheme.ultraLight.ordinal()] = 3;
        $EnumSwitchMapping$1[VerifyInfoHelper.ColorTheme.white.ordinal()] = 4;
    }
}
