package com.vk.im.ui.components.msg_view.content;

import com.vk.im.ui.components.common.MsgAction;

// Ordinal lookup table for switches over MsgAction.
public final class MsgActionContentMappings {
    /**
     * Only COPY is mapped, to 1. Every other action stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MsgAction.values().length];

    static {
        $EnumSwitchMapping$0[MsgAction.COPY.ordinal()] = 1;
    }
}
