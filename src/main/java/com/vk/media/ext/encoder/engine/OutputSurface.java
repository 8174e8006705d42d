/*
 * Gives a producer a Surface backed by a SurfaceTexture that streams into the texture of a
 * TextureRender, then lets the caller pull frames from it one at a time. Frame arrival is
 * signalled through onFrameAvailable, which sets a flag under frameLock. awaitNewImage waits for
 * that flag, clears it and latches the image, after which drawImage renders it. Each frame must be
 * awaited before the next one arrives.
 */
package com.vk.media.ext.encoder.engine;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

@TargetApi(18)
class OutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private boolean frameAvailable;
    /**
     * Guards frameAvailable, which the frame-available callback writes and awaitNewImage reads on
     * the caller's thread.
     */
    private Object frameLock = new Object();
    private Surface outputSurface;
    private SurfaceTexture surfaceTexture;
    private EGLSurface surface = EGL14.EGL_NO_SURFACE;
    private TextureRender textureRender;

    public OutputSurface() {
        setup();
    }

    private void setup() {
        this.textureRender = new TextureRender();
        this.textureRender.init();
        // The SurfaceTexture streams into the texture id that TextureRender.init creates, so init
        // must run first.
        this.surfaceTexture = new SurfaceTexture(this.textureRender.getTextureId());
        this.surfaceTexture.setOnFrameAvailableListener(this);
        this.outputSurface = new Surface(this.surfaceTexture);
    }

    public void release() {
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(this.display, this.surface);
            EGL14.eglDestroyContext(this.display, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }
        // The Surface is released whether or not EGL state was set. Every field is then nulled, so
        // later calls to awaitNewImage or drawImage hit null fields.
        this.outputSurface.release();
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.surface = EGL14.EGL_NO_SURFACE;
        this.textureRender = null;
        this.outputSurface = null;
        this.surfaceTexture = null;
    }

    public Surface getSurface() {
        return this.outputSurface;
    }

    public void awaitNewImage() {
        synchronized (this.frameLock) {
            while (!this.frameAvailable) {
                try {
                    // Waits at most 10 seconds. Any wake-up without the flag, whether a timeout or
                    // spurious, is treated as a timeout.
                    this.frameLock.wait(10000);
                    if (!this.frameAvailable) {
                        throw new RuntimeException("Surface frame wait timed out");
                    }
                } catch (InterruptedException ie) {
                    throw new RuntimeException(ie);
                }
            }
            // Clearing the flag consumes the frame, so the next onFrameAvailable can set it again
            // without tripping its check.
            this.frameAvailable = false;
        }
        this.textureRender.checkGlError("before updateTexImage");
        // updateTexImage latches the newest frame into the texture and must run on a thread whose
        // current GL context owns that texture.
        this.surfaceTexture.updateTexImage();
    }

    public void drawImage() {
        this.textureRender.drawFrame(this.surfaceTexture);
    }

    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (this.frameLock) {
            // A second arrival before awaitNewImage consumed the first would overwrite a frame, so
            // it fails loudly instead.
            if (this.frameAvailable) {
                throw new RuntimeException("mFrameAvailable already set, frame could be dropped");
            }
            this.frameAvailable = true;
            this.frameLock.notifyAll();
        }
    }
}
