package com.vk.toggle;

/**
 * Tells whether a feature is on: its toggle as last saved (FeatureToggle, "toggles" preferences);
 * a feature never saved is off.
 */
public final class FeatureManager {
    private FeatureManager() {
    }

    public static boolean isEnabled(Features.Type type) {
        return new FeatureToggle(type.getKey(), false, null).load().isEnabled();
    }
}
