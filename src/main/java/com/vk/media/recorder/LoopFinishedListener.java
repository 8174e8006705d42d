package com.vk.media.recorder;

import com.vk.media.codec.DecoderLoop;

import java.io.File;

/** A loop's frames are encoded: the loop recorder's listener gets the file. */
class LoopFinishedListener implements DecoderLoop.EncodeListener {

    final RecorderLoop loop;

    LoopFinishedListener(RecorderLoop loop) {
        this.loop = loop;
    }

    @Override
    public void onEncoded(File file) {
        loop.onFinished(file);
    }
}
