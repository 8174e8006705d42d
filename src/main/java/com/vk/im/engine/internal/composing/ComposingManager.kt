package com.vk.im.engine.internal.composing

/**
 * Keeps who is typing where. The environment names it; no engine command uses it.
 */
class ComposingManager
