package com.vk.im.engine.models.events;

/**
 * An event the long poll server reported, parsed into its fields.
 */
public interface LpEvent {
}
