/*
 * Immutable holder of an owner id, an upload id and an access key.
 */
package com.vk.im.engine.models.attaches.a

class StoryUploadModels(
        val ownerId: Int,
        val uploadId: Int,
        val accessKey: String)
