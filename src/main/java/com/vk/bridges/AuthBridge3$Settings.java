package com.vk.bridges;

import com.vk.toggle.FeatureToggle;

/**
 * The account's feature settings, from the feature toggles (each on unless stored off).
 */
public final class AuthBridge3$Settings {
    public boolean isStoriesEnabled() {
        return new FeatureToggle("stories", true, null).load().isEnabled();
    }
}
