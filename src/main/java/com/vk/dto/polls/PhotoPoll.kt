package com.vk.dto.polls

import com.vk.dto.common.ImageSize

/**
 * A photo uploaded as a poll's background, in its sizes.
 */
data class PhotoPoll(val id: Int, val ownerId: Int, val sizes: List<ImageSize>)
