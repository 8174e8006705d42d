/*
 * Maps each MsgAction ordinal to a case number: REPLY 1, FORWARD 2, COPY 3, RETRY 4, EDIT 5; any
 * other constant reads 0.
 */
package com.vk.im.ui.components.msg_list;

import com.vk.im.ui.components.common.MsgAction;

// Ordinal lookup table for switches over MsgAction.
public final class MsgActionMappings {
    /**
     * Its length equals the constant count, so any ordinal indexes it.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[MsgAction.values().length];

    static {
        $EnumSwitchMapping$0[MsgAction.REPLY.ordinal()] = 1;
        $EnumSwitchMapping$0[MsgAction.FORWARD.ordinal()] = 2;
        $EnumSwitchMapping$0[MsgAction.COPY.ordinal()] = 3;
        $EnumSwitchMapping$0[MsgAction.RETRY.ordinal()] = 4;
        $EnumSwitchMapping$0[MsgAction.EDIT.ordinal()] = 5;
    }
}
