package com.vk.im.engine.models.groups

/**
 * A community as the engine keeps it.
 */
data class Group(val id: Int, val name: String, val closed: Boolean = false)
