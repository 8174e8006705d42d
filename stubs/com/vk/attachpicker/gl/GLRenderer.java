package com.vk.attachpicker.gl;

/**
 * Stand-in for the camera pipeline's GL renderer (a device's OpenGL ES drawing, not part of the
 * app): keeps the input texture id, the size and the viewport; render() runs draw(), which draws
 * nothing.
 */
public class GLRenderer {
    protected int inputTexture;
    private int width;
    private int height;
    private int viewportWidth;
    private int viewportHeight;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewportSize(int width, int height) {
        viewportWidth = width;
        viewportHeight = height;
    }

    public void render() {
        draw();
    }

    protected void draw() {
    }
}
