package com.vk.im.engine.internal.sequence

/**
 * Hands out local sequence numbers. The environment names it; no engine command asks it
 * for one.
 */
class SequenceGeneratorManager
