/*
 * Sets up an EGL display and one context, and keeps the chosen config so that surfaces created
 * later match the context. It tries GLES 3 when flags has bit value 2 set and falls back to GLES
 * 2. Callers create pbuffer or window surfaces, bind one with makeCurrent, draw, then swap,
 * optionally stamping a presentation time. makeCurrent, detachCurrent and both swap methods
 * synchronize on the static lock shared by every instance. release detaches, destroys the context
 * and terminates the display; finalize calls it if it was skipped.
 */
package com.vk.media.gles;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

/**
 * Core EGL state (display, context, config).
 */
public final class EglBase {
    private static final String tag = EglUtils.TAG;

    private EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    private EGLContext context = EGL14.EGL_NO_CONTEXT;
    private EGLConfig config = null;
    /**
     * Set to 3 or 2 by the constructor, matching the context it created; the constructor's local
     * int[] version shadows this field, hence this.version there.
     */
    private int version = -1;

    public EglBase(EGLContext sharedContext, int flags) {
        if (display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        // A null share context is normalized to EGL_NO_CONTEXT, so the new context shares with
        // nothing.
        if (sharedContext == null) {
            sharedContext = EGL14.EGL_NO_CONTEXT;
        }

        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // Try to create a GLES3 context if we can, and GLES2 if we need to.
        if ((flags & 2) != 0) {
            // Any failure on this GLES 3 path leaves context at EGL_NO_CONTEXT, so the GLES 2 path
            // below runs.
            EGLConfig MgConfig = chooseConfig(flags, 3);
            if (MgConfig != null) {
                EGLContext MgContext = EGL14.eglCreateContext(
                        display, MgConfig, sharedContext, new int[]{
                                EGL14.EGL_CONTEXT_CLIENT_VERSION, 3,
                                EGL14.EGL_NONE
                        }, 0
                );
                // Success is judged by eglGetError rather than by the returned handle; on failure
                // config, context and version stay unset.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    config = MgConfig;
                    context = MgContext;
                    this.version = 3;
                }
            }
        }

        // On the GLES 2 path a missing config or a creation error throws, with no further
        // fallback.
        if (context == EGL14.EGL_NO_CONTEXT) {
            EGLConfig mConfig = chooseConfig(flags, 2);
            if (mConfig == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }

            EGLContext mContext = EGL14.eglCreateContext(
                    display, mConfig, sharedContext, new int[]{
                            EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                            EGL14.EGL_NONE
                    }, 0
            );
            checkEglError("eglCreateContext");
            config = mConfig;
            context = mContext;
            this.version = 2;
        }
        int[] values = new int[1];
        EGL14.eglQueryContext(display, context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        Log.d(tag, "EGLContext created, client version " + values[0]);
    }

    /**
     * eglGetError returns and resets the last error on this thread, so this must follow the call
     * it checks, with no EGL call in between.
     */
    private void checkEglError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Asks for one RGBA8888 config, renderable by GLES 2 or, for version 3 or more, by GLES 3 and
     * 2. configs[0] stays null when the call succeeds with no match, so null covers both failure
     * cases.
     */
    private EGLConfig chooseConfig(int flags, int version) {
        int renderableType = version >= 3
                ? EGLExt.EGL_OPENGL_ES3_BIT_KHR | EGL14.EGL_OPENGL_ES2_BIT
                : EGL14.EGL_OPENGL_ES2_BIT;
        int[] attribList = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };
        // Bit value 1 in flags replaces the EGL_NONE, 0 placeholder pair, third and second from
        // the end, with the recordable attribute set to 1. This is needed when surfaces feed a
        // video encoder. Without the flag, the list ends at that placeholder.
        if ((flags & 1) != 0) {
            attribList[attribList.length - 3] = 0x3142; // EGL_RECORDABLE_ANDROID
            attribList[attribList.length - 2] = 1;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length,
                numConfigs, 0)) {
            Log.w(tag, "unable to find RGB8888 / " + version + " EGLConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Uses the stored config, so it is valid only between construction and release.
     */
    public EGLSurface createPbufferSurface(int width, int height) {
        int[] surfaceAttribs = {
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };
        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    /**
     * Only Surface and SurfaceTexture are accepted; anything else throws before any EGL call.
     */
    public EGLSurface createWindowSurface(Object surface) {
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }

        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(
                display, config, surface, new int[]{EGL14.EGL_NONE}, 0
        );
        checkEglError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        return eglSurface;
    }

    /**
     * Detaching first lets the context be destroyed at once. The fields are reset unconditionally,
     * so a second call skips the EGL calls.
     */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            detachCurrent();
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }

        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    public void destroySurface(EGLSurface eglSurface) {
        if (eglSurface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, eglSurface);
        }
    }

    /**
     * pts is in nanoseconds and is attached to the frame from this swap. Unlike swapBuffers, this
     * checks the surface rather than the display.
     */
    public boolean swapBuffersWithTime(EGLSurface surface, long pts) {
        if (surface == EGL14.EGL_NO_SURFACE) {
            Log.d(tag, "swapBuffers on empty display");
            return false;
        }

        synchronized (lock) {
            EGLExt.eglPresentationTimeANDROID(display, surface, pts);
            return EGL14.eglSwapBuffers(display, surface);
        }
    }

    public void detachCurrent() {
        synchronized (lock) {
            // Unbinds only when this instance's context is current on the calling thread; a
            // failure is logged, not thrown.
            if (EGL14.eglGetCurrentContext().equals(context)) {
                if (!EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE,
                        EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                    Log.e(tag, "eglDetachCurrent failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
                }
            }
        }
    }

    /**
     * Binds one surface for both draw and read. With no display it only logs, so GL calls that
     * follow would run without this context.
     */
    public void makeCurrent(EGLSurface surface) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            Log.d(tag, "makeCurrent on empty display");
            return;
        }
        synchronized (lock) {
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
        }
    }

    public boolean swapBuffers(EGLSurface surface) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            Log.d(tag, "swapBuffers on empty display");
            return false;
        }
        synchronized (lock) {
            return EGL14.eglSwapBuffers(display, surface);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            if (display != EGL14.EGL_NO_DISPLAY) {
                Log.w(tag, "WARNING: EglBase was not explicitly released -- state may be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Static, so eglMakeCurrent and eglSwapBuffers calls from all EglBase instances are serialized
     * against one another.
     */
    public static final Object lock = new Object();
}
