package com.vk.dto.identity

/**
 * One of the user's contact details as the list shows it: its type ("address", "phone",
 * "email"), id, label and text.
 */
class IdentityCard(val type: String, val id: Int, val label: IdentityLabel, val text: String)
