package com.vk.dto.live;

/**
 * A live screen event posted on EventBusController's bus; it carries nothing.
 */
public class ShowRedDot {
}
