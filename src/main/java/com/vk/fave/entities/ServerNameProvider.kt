package com.vk.fave.entities

/** A value the server names by a string of its own. */
interface ServerNameProvider {
    val serverName: String
}
