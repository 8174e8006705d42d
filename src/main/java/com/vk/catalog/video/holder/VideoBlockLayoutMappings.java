/*
 * Holds ten static lookup arrays, filled once when the class loads, that turn the ordinal of a
 * BlockLayout.Layout or Block.Type constant into a small case number. Each array is sized by
 * values().length of its own enum, so adding constants keeps every index in range, and any
 * constant left unassigned reads as 0. Several tables repeat the same content: three cover four
 * layouts, three cover five layouts, three cover the two video types, and the last one adds
 * ACTION.
 */
package com.vk.catalog.video.holder;

import com.vk.catalog.core.model.Block;
import com.vk.catalog.core.model.BlockLayout;

/**
 * Ordinal-to-case tables for switches over block layouts and block types.
 */
public final class VideoBlockLayoutMappings {
    /**
     * Built in its declaration, which runs before the static block fills it; it maps SLIDER,
     * LARGE_SLIDER, LIST and LARGE_LIST to 1 through 4.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[BlockLayout.Layout.values().length];
    /**
     * The remaining tables are assigned only inside the static block below, each allocated right
     * before its entries are set.
     */
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;
    public static final int[] $EnumSwitchMapping$4;
    public static final int[] $EnumSwitchMapping$5;
    public static final int[] $EnumSwitchMapping$6;
    public static final int[] $EnumSwitchMapping$7;
    public static final int[] $EnumSwitchMapping$8;
    public static final int[] $EnumSwitchMapping$9;

    static {
        $EnumSwitchMapping$0[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$0[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$0[BlockLayout.Layout.LIST.ordinal()] = 3;
        $EnumSwitchMapping$0[BlockLayout.Layout.LARGE_LIST.ordinal()] = 4;
        $EnumSwitchMapping$1 = new int[BlockLayout.Layout.values().length];
        $EnumSwitchMapping$1[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$1[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        // DOUBLE_STACKED_SLIDER takes 3 here, which shifts LIST to 4 and LARGE_LIST to 5 compared
        // with table 0.
        $EnumSwitchMapping$1[BlockLayout.Layout.DOUBLE_STACKED_SLIDER.ordinal()] = 3;
        $EnumSwitchMapping$1[BlockLayout.Layout.LIST.ordinal()] = 4;
        $EnumSwitchMapping$1[BlockLayout.Layout.LARGE_LIST.ordinal()] = 5;
        // Type tables are sized by Block.Type, not by the layout enum; only VIDEO_VIDEOS (1) and
        // VIDEO_ALBUMS (2) are set.
        $EnumSwitchMapping$2 = new int[Block.Type.values().length];
        $EnumSwitchMapping$2[Block.Type.VIDEO_VIDEOS.ordinal()] = 1;
        $EnumSwitchMapping$2[Block.Type.VIDEO_ALBUMS.ordinal()] = 2;
        $EnumSwitchMapping$3 = new int[BlockLayout.Layout.values().length];
        $EnumSwitchMapping$3[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$3[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$3[BlockLayout.Layout.LIST.ordinal()] = 3;
        $EnumSwitchMapping$3[BlockLayout.Layout.LARGE_LIST.ordinal()] = 4;
        // Same five-layout content as table 1; table 8 repeats it once more.
        $EnumSwitchMapping$4 = new int[BlockLayout.Layout.values().length];
        $EnumSwitchMapping$4[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$4[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$4[BlockLayout.Layout.DOUBLE_STACKED_SLIDER.ordinal()] = 3;
        $EnumSwitchMapping$4[BlockLayout.Layout.LIST.ordinal()] = 4;
        $EnumSwitchMapping$4[BlockLayout.Layout.LARGE_LIST.ordinal()] = 5;
        $EnumSwitchMapping$5 = new int[Block.Type.values().length];
        $EnumSwitchMapping$5[Block.Type.VIDEO_VIDEOS.ordinal()] = 1;
        $EnumSwitchMapping$5[Block.Type.VIDEO_ALBUMS.ordinal()] = 2;
        $EnumSwitchMapping$6 = new int[Block.Type.values().length];
        $EnumSwitchMapping$6[Block.Type.VIDEO_VIDEOS.ordinal()] = 1;
        $EnumSwitchMapping$6[Block.Type.VIDEO_ALBUMS.ordinal()] = 2;
        $EnumSwitchMapping$7 = new int[BlockLayout.Layout.values().length];
        $EnumSwitchMapping$7[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$7[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$7[BlockLayout.Layout.LIST.ordinal()] = 3;
        $EnumSwitchMapping$7[BlockLayout.Layout.LARGE_LIST.ordinal()] = 4;
        $EnumSwitchMapping$8 = new int[BlockLayout.Layout.values().length];
        $EnumSwitchMapping$8[BlockLayout.Layout.SLIDER.ordinal()] = 1;
        $EnumSwitchMapping$8[BlockLayout.Layout.LARGE_SLIDER.ordinal()] = 2;
        $EnumSwitchMapping$8[BlockLayout.Layout.DOUBLE_STACKED_SLIDER.ordinal()] = 3;
        $EnumSwitchMapping$8[BlockLayout.Layout.LIST.ordinal()] = 4;
        $EnumSwitchMapping$8[BlockLayout.Layout.LARGE_LIST.ordinal()] = 5;
        $EnumSwitchMapping$9 = new int[Block.Type.values().length];
        $EnumSwitchMapping$9[Block.Type.VIDEO_VIDEOS.ordinal()] = 1;
        $EnumSwitchMapping$9[Block.Type.VIDEO_ALBUMS.ordinal()] = 2;
        // Only this table gives ACTION a case number; in tables 2, 5 and 6 ACTION reads 0.
        $EnumSwitchMapping$9[Block.Type.ACTION.ordinal()] = 3;
    }
}
