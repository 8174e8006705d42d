package com.vk.voip

/**
 * The caller of an incoming call, as the invite names them.
 */
data class UserInfo(val id: Int, val firstName: String, val lastName: String, val photo: String, val isFemale: Boolean)
