// Stand-in for the device quirks list (which devices' text fields misbehave on a long click).
package com.vk.core.util;

public final class Device {
    private Device() {
    }

    /** Whether long clicks on text fields are turned off on this device: they never are here. */
    public static boolean isLongClickDisabled() {
        return false;
    }
}
