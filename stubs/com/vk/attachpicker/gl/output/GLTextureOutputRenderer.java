package com.vk.attachpicker.gl.output;

/**
 * Stand-in for a GL renderer that draws into a texture (a device's OpenGL ES, not part of the
 * app): the size of what it drew.
 */
public interface GLTextureOutputRenderer {
    int getWidth();

    int getHeight();
}
