package com.vk.dto.common

/**
 * A contact from an address book: the name and the e-mail addresses.
 */
data class Contact(val name: String, val emails: List<String>)
