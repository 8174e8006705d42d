package com.vk.im.engine.internal.sequence

/**
 * Hands out local sequence numbers. The environment names it; no command of this build asks it
 * for one yet.
 */
class SequenceGeneratorManager
