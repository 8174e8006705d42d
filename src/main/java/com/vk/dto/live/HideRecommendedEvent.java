package com.vk.dto.live;

/**
 * Asks the live screen to hide its recommended videos; it carries nothing.
 */
public class HideRecommendedEvent {
}
