/*
 * Blends consecutive pairs of 16-bit samples from the accompaniment buffer and writes one result
 * per pair into the vocal buffer, advancing both buffers' positions in place.
 */
package com.vk.media.ext.encoder.engine;

import java.nio.ShortBuffer;

final class AudioRemixer$1 implements AudioRemixer {
    public void mix(ShortBuffer accompaniment, ShortBuffer vocal) {
        int mixed;
        // Each step reads two accompaniment samples and writes one, so this bound keeps every get
        // and put in range.
        int sampleCount = Math.min(accompaniment.remaining() / 2, vocal.remaining());
        for (int i = 0; i < sampleCount; i++) {
            int rightAccomp = accompaniment.get() + 32768;
            int rightVocal = accompaniment.get() + 32768;
            if (rightAccomp < 32768 || rightVocal < 32768) {
                mixed = (rightAccomp * rightVocal) / 32768;
            } else {
                mixed = (((rightAccomp + rightVocal) * 2) - ((rightAccomp * rightVocal) / 32768)) - 65535;
            }
            if (mixed == 65536) {
                mixed = 65535;
            }
            vocal.put((short) (mixed - 32768));
        }
    }
}
