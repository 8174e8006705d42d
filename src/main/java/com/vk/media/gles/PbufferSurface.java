/*
 * A fixed-size offscreen EGL surface created on the given EglBase; release frees only that EGL
 * surface.
 */
package com.vk.media.gles;

public class PbufferSurface extends EglSurface {
    public PbufferSurface(EglBase base, int width, int height) {
        super(base);
        createOffscreenSurface(width, height);
    }

    public void release() {
        releaseEglSurface();
    }
}
