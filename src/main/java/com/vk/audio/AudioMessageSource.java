package com.vk.audio;

/**
 * Where a recorded voice message comes from, handed on with the finished record.
 */
public final class AudioMessageSource {
}
