package com.vk.im.engine.models.emails

/**
 * An email address that takes part in dialogs.
 */
data class Email(val id: Int, val address: String)
