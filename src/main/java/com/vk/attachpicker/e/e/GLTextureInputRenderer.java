/*
 * Contract for a stage that draws from a GL texture handed over by an upstream output renderer.
 */
package com.vk.attachpicker.e.e;

import com.vk.attachpicker.gl.output.GLTextureOutputRenderer;

public interface GLTextureInputRenderer {
    void renderFrom(int glTexture, GLTextureOutputRenderer caller, boolean isExternalTexture);
}
