/*
 * Final pipeline stage that takes a texture from an upstream output renderer, sizes itself to that
 * caller and renders through GLRenderer, then tells an optional listener that a frame was
 * produced.
 */
package com.vk.attachpicker.e.e;

import com.vk.attachpicker.gl.GLRenderer;
import com.vk.attachpicker.gl.SnapsterPipeline;
import com.vk.attachpicker.gl.output.GLTextureOutputRenderer;

public class ScreenEndpoint extends GLRenderer implements GLTextureInputRenderer {
    private FrameListener frameListener;
    private SnapsterPipeline pipeline;

    public interface FrameListener {
        void onFrameReady();
    }

    public ScreenEndpoint(SnapsterPipeline pipeline) {
        this.pipeline = pipeline;
    }

    @Override
    public void renderFrom(int glTexture, GLTextureOutputRenderer caller, boolean isExternalTexture) {
        // The texture and size must be set before render() so that draw() uses this frame's
        // values.
        this.inputTexture = glTexture;
        setWidth(caller.getWidth());
        setHeight(caller.getHeight());
        render();
        if (this.frameListener != null) {
            this.frameListener.onFrameReady();
        }
    }

    @Override
    protected void draw() {
        // The viewport is reset on every draw to the pipeline's surface size, which can differ
        // from the source width and height set in renderFrom.
        setViewportSize(this.pipeline.getSurfaceWidth(), this.pipeline.getSurfaceHeight());
        super.draw();
    }
}
