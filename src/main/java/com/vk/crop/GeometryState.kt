package com.vk.crop

/**
 * The size in pixels of the picture being cropped.
 */
class GeometryState(val width: Int, val height: Int)
