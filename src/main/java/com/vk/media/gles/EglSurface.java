/*
 * Wraps one EGLSurface made by an EglBase: either an offscreen pbuffer of a given size or a window
 * surface. A second surface can be created only after releaseEglSurface. makeCurrent and
 * swapBuffers act on the held surface through the base.
 */
package com.vk.media.gles;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/**
 * An EGL surface of an EglBase: offscreen (pbuffer) or on a window (Surface, SurfaceTexture).
 */
public class EglSurface {
    protected final EglBase base;
    /**
     * EGL_NO_SURFACE marks "none created", and the create methods check for it.
     */
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    protected EglSurface(EglBase base) {
        this.base = base;
    }

    public void createOffscreenSurface(int width, int height) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = base.createPbufferSurface(width, height);
    }

    public void createWindowSurface(Object surface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            throw new IllegalStateException("surface already created");
        }
        eglSurface = base.createWindowSurface(surface);
    }

    public void releaseEglSurface() {
        base.destroySurface(eglSurface);
        // Reset so that a new surface can be created on the same object.
        eglSurface = EGL14.EGL_NO_SURFACE;
    }

    public void makeCurrent() {
        base.makeCurrent(eglSurface);
    }

    /**
     * Returns the base's result for the swap.
     */
    public boolean swapBuffers() {
        return base.swapBuffers(eglSurface);
    }
}
