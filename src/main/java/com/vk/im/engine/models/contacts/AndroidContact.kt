package com.vk.im.engine.models.contacts

/** A contact of the device's phone book: its name and phone numbers (digits only). */
data class AndroidContact(val name: String, val phones: MutableList<String>, val id: Int)
