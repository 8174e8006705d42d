package com.vk.crop

/**
 * Width over height of the crop frame; DEFAULT is a square (an avatar).
 */
enum class CropAspectRatio(val ratio: Float) {
    DEFAULT(1f)
}
