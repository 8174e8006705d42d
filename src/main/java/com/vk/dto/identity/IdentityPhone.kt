package com.vk.dto.identity

/**
 * A phone number of the user's contact details.
 */
class IdentityPhone(val label: IdentityLabel, val number: String, val id: Int)
