package com.vk.media.recorder;

import com.vk.media.frame.Frame;
import com.vk.media.gles.EglBase;

/** Stand-in for the recorders fed by the device camera's GL frames: each frame comes to processFrame. */
public abstract class RecorderSurfaceBase extends RecorderBase {

    protected abstract void processFrame(Frame frame, EglBase eglBase);
}
