/*
 * Wraps an EGL window surface made through EglBase for an Android Surface or SurfaceTexture. A
 * Surface is released along with the EGL surface only when passed with releaseSurface true. The
 * two-argument Surface constructor leaves that to the caller, and a SurfaceTexture is never
 * released here.
 */
package com.vk.media.gles;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class WindowSurface extends EglSurface {

    private Surface surface;
    private boolean releaseSurface;

    public WindowSurface(EglBase base, Surface surface) {
        this(base, surface, false);
    }

    public WindowSurface(EglBase base, Surface surface, boolean releaseSurface) {
        super(base);
        createWindowSurface(surface);
        this.surface = surface;
        this.releaseSurface = releaseSurface;
    }

    public WindowSurface(EglBase base, SurfaceTexture surfaceTexture) {
        super(base);
        createWindowSurface(surfaceTexture);
    }

    public void release() {
        releaseEglSurface();
        if (this.surface != null) {
            if (this.releaseSurface) {
                this.surface.release();
            }
            this.surface = null;
        }
    }
}
