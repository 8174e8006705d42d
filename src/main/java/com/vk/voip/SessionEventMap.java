/*
 * Table that turns voip2 SessionEvent ordinals into switch case numbers 1 to 16, in the order
 * listed; any event not listed keeps 0.
 */
package com.vk.voip;

import ru.pelraro.voip2.Types;

public
/* synthetic */ final class SessionEventMap {
    /**
     * Sized by the enum's value count, so every SessionEvent ordinal is a valid index, including
     * events given no case.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[Types.SessionEvent.values().length];

    static {
        // Audio and video variants get neighbouring numbers: for example, SE_INCOMING_INVITE_VIDEO
        // maps to 2 and SE_OUTGOING_ACCEPTED_VIDEO maps to 4.
        $EnumSwitchMapping$0[Types.SessionEvent.SE_INCOMING_INVITE_AUDIO.ordinal()] = 1;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_INCOMING_INVITE_VIDEO.ordinal()] = 2;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_OUTGOING_ACCEPTED_AUDIO.ordinal()] = 3;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_OUTGOING_ACCEPTED_VIDEO.ordinal()] = 4;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_REMOTE_CAM_ON.ordinal()] = 5;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_REMOTE_CAM_OFF.ordinal()] = 6;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_CONNECTED.ordinal()] = 7;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_DISCONNECTED.ordinal()] = 8;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_OUTGOING_STARTED_AUDIO.ordinal()] = 9;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_OUTGOING_STARTED_VIDEO.ordinal()] = 10;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_CONNECTED_EXT_AUDIO_RELAY.ordinal()] = 11;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_CONNECTED_EXT_VIDEO_RELAY.ordinal()] = 12;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_CIPHER_ENABLED.ordinal()] = 13;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_QUALITY_BAD.ordinal()] = 14;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_QUALITY_AUDIO_OK.ordinal()] = 15;
        $EnumSwitchMapping$0[Types.SessionEvent.SE_QUALITY_AUDIO_VIDEO_OK.ordinal()] = 16;
    }
}
