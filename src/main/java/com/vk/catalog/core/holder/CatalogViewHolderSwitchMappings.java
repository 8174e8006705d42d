/*
 * Lookup tables that turn an ordinal of Layout or Type into a small case number for switching on
 * these enums. Each array is sized to its enum's full value count, and any constant not listed
 * stays 0, which falls to the default branch. Listed constants get case numbers from 1 up, in the
 * order written.
 */
package com.vk.catalog.core.holder;

import com.vk.catalog.core.model.Block.Type;
import com.vk.catalog.core.model.BlockLayout.Layout;

public final /* synthetic */ class CatalogViewHolderSwitchMappings {
    /**
     * Holds SLIDER as 1, LARGE_SLIDER as 2 and DOUBLE_STACKED_SLIDER as 3; for example, LIST reads
     * 0 in this table.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Layout.values().length];
    public static final int[] $EnumSwitchMapping$1 = new int[Type.values().length];
    public static final int[] $EnumSwitchMapping$2 = new int[Type.values().length];
    public static final int[] $EnumSwitchMapping$3 = new int[Layout.values().length];
    public static final int[] $EnumSwitchMapping$4 = new int[Type.values().length];
    public static final int[] $EnumSwitchMapping$5 = new int[Type.values().length];
    public static final int[] $EnumSwitchMapping$6 = new int[Layout.values().length];
    public static final int[] $EnumSwitchMapping$7 = new int[Type.values().length];

    static {
        $EnumSwitchMapping$0[Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$0[Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$0[Layout.DOUBLE_STACKED_SLIDER.ordinal()] = 3;
        // Tables 1, 2, 4, 5 and 7 each mark a single Type with case 1, so they act as equality
        // tests against HEADER, FOOTER or LINKS.
        $EnumSwitchMapping$1[Type.HEADER.ordinal()] = 1;
        $EnumSwitchMapping$2[Type.FOOTER.ordinal()] = 1;
        // Unlike table 0, tables 3 and 6 also cover LIST as 3 and LARGE_LIST as 4, and leave
        // DOUBLE_STACKED_SLIDER at 0.
        $EnumSwitchMapping$3[Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$3[Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$3[Layout.LIST.ordinal()] = 3;
        $EnumSwitchMapping$3[Layout.LARGE_LIST.ordinal()] = 4;
        $EnumSwitchMapping$4[Type.LINKS.ordinal()] = 1;
        $EnumSwitchMapping$5[Type.LINKS.ordinal()] = 1;
        $EnumSwitchMapping$6[Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$6[Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$6[Layout.LIST.ordinal()] = 3;
        $EnumSwitchMapping$6[Layout.LARGE_LIST.ordinal()] = 4;
        $EnumSwitchMapping$7[Type.LINKS.ordinal()] = 1;
    }
}
