/*
 * Maps SearchMode ordinals to case numbers, with PEERS 1, MESSAGES 2 and ALL 3; any other constant
 * stays 0.
 */
package com.vk.im.ui.components.msg_search;

import com.vk.im.engine.models.SearchMode;

// Ordinal lookup table for switches over SearchMode.
public final class SearchModeMappings {
    public static final int[] $EnumSwitchMapping$0 = new int[SearchMode.values().length];

    static {
        $EnumSwitchMapping$0[SearchMode.PEERS.ordinal()] = 1;
        $EnumSwitchMapping$0[SearchMode.MESSAGES.ordinal()] = 2;
        $EnumSwitchMapping$0[SearchMode.ALL.ordinal()] = 3;
    }
}
