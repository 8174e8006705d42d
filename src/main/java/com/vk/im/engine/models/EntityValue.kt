package com.vk.im.engine.models

/**
 * A value read from the engine together with whether it is stale (must be fetched again).
 */
data class EntityValue<T>(val value: T?, val expired: Boolean = false)
