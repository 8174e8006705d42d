/*
 * Translates each FaveType constant's ordinal into a case number, POST as 1 through NARRATIVE as
 * 7, so a switch can branch on a fixed int; a constant not listed here reads as 0.
 */
package com.vk.fave;

import com.vk.fave.entities.FaveType;

public final class FaveTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[FaveType.values().length];

    static {
        $EnumSwitchMapping$0[FaveType.POST.ordinal()] = 1;
        $EnumSwitchMapping$0[FaveType.ARTICLE.ordinal()] = 2;
        $EnumSwitchMapping$0[FaveType.LINK.ordinal()] = 3;
        $EnumSwitchMapping$0[FaveType.PODCAST.ordinal()] = 4;
        $EnumSwitchMapping$0[FaveType.VIDEO.ordinal()] = 5;
        $EnumSwitchMapping$0[FaveType.PRODUCT.ordinal()] = 6;
        $EnumSwitchMapping$0[FaveType.NARRATIVE.ordinal()] = 7;
    }
}
