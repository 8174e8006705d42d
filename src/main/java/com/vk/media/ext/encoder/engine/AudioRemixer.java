package com.vk.media.ext.encoder.engine;

import java.nio.ShortBuffer;

/**
 * Mixes an audio track's samples into another's buffer.
 */
interface AudioRemixer {
    /** Two channels into one. */
    AudioRemixer DOWNMIX = new AudioRemixer$1();

    void mix(ShortBuffer input, ShortBuffer output);
}
