package com.vk.media.recorder;

import com.vk.media.frame.Frame;
import com.vk.media.gles.EglBase;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the recorders fed by the device camera's GL frames: each frame comes to processFrame,
 * one every 33 ms on the camera's thread from startFrames on.
 */
public abstract class RecorderSurfaceBase extends RecorderBase {
    private ScheduledExecutorService camera;

    protected abstract void processFrame(Frame frame, EglBase eglBase);

    public void startFrames() {
        camera = Executors.newSingleThreadScheduledExecutor();
        camera.scheduleAtFixedRate(() -> processFrame(new Frame(new byte[] {1}), null), 0, 33, TimeUnit.MILLISECONDS);
    }

    /** The action runs on the camera's thread after the frames sent so far; then the frames stop. */
    public void stopFrames(Runnable action) {
        camera.execute(action);
        camera.shutdown();
    }
}
