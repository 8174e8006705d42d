package com.vk.bridges

/**
 * Shared [LinksBridge] instance; must be assigned before first access.
 */
lateinit var linksBridge: LinksBridge
