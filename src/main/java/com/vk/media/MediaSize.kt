/*
 * Holds a mutable width and height that can be built from a camera size or another instance, then
 * compared, copied, swapped between orientations and printed as "size WxH".
 */
package com.vk.media

import android.hardware.Camera

class MediaSize {
    private var width: Int
    private var height: Int

    val isEmpty: Boolean
        get() = width * height == 0

    constructor(width: Int = 0, height: Int = 0) {
        this.width = width
        this.height = height
    }

    constructor(size: Camera.Size) : this(size.width, size.height) {}

    constructor(size: MediaSize) : this(size.width, size.height) {}

    fun getWidth(): Int {
        return width
    }

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setSize(width: Int, height: Int) {
        this.width = width
        this.height = height
    }

    fun isSameSize(size: MediaSize?): Boolean {
        return size != null && width == size.width && height == size.height
    }

    fun getHeight(): Int {
        return height
    }

    fun copyFrom(size: MediaSize) {
        width = size.width
        height = size.height
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    /**
     * Exchanges the two sides, so 1280x720 becomes 720x1280.
     */
    fun swap() {
        val tmp = width
        width = height
        height = tmp
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append("size ").append(width).append("x").append(height)
        return sb.toString()
    }

}
