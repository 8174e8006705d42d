/*
 * Declares a class with no members except an empty companion object.
 */
package com.vk.cameraui.entities

class CameraStoryParams {
    companion object
}
