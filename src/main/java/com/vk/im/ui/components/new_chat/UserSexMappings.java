package com.vk.im.ui.components.new_chat;

import com.vk.im.engine.models.users.UserSex;

// Ordinal lookup table for switches over UserSex.
public final class UserSexMappings {
    /**
     * Only FEMALE is mapped, to 1. Every other value stays 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[UserSex.values().length];

    static {
        $EnumSwitchMapping$0[UserSex.FEMALE.ordinal()] = 1;
    }
}
