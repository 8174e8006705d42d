package com.vk.im.engine.internal.composing

/**
 * Keeps who is typing where. The environment names it; no command of this build uses it yet.
 */
class ComposingManager
