/*
 * Holds a second ordinal-to-case table for FaveType in a different order, POST 1, VIDEO 2, ARTICLE
 * 3, up to NARRATIVE 7, so it is not interchangeable with the com.vk.fave table.
 */
package com.vk.fave.entities;

public final class FaveTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[FaveType.values().length];

    static {
        $EnumSwitchMapping$0[FaveType.POST.ordinal()] = 1;
        $EnumSwitchMapping$0[FaveType.VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$0[FaveType.ARTICLE.ordinal()] = 3;
        $EnumSwitchMapping$0[FaveType.LINK.ordinal()] = 4;
        $EnumSwitchMapping$0[FaveType.PRODUCT.ordinal()] = 5;
        $EnumSwitchMapping$0[FaveType.PODCAST.ordinal()] = 6;
        $EnumSwitchMapping$0[FaveType.NARRATIVE.ordinal()] = 7;
    }
}
