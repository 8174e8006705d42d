package com.vk.im.engine.internal

/**
 * Builds notifications for the engine's foreground jobs. The environment names it; no job of this
 * build shows one yet.
 */
class ImJobNotificationFactory
