package com.vk.media.ext.encoder.engine;

import android.graphics.SurfaceTexture;

/**
 * Stand-in for the transcoder's GL texture renderer (a device's OpenGL ES, not part of the app):
 * init() gives it a texture id; drawing draws nothing and GL never reports an error.
 */
class TextureRender {
    private int textureId;

    void init() {
        textureId = 1;
    }

    int getTextureId() {
        return textureId;
    }

    void checkGlError(String op) {
    }

    void drawFrame(SurfaceTexture surfaceTexture) {
    }
}
