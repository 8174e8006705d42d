/*
 * Enumerates fave content kinds, each exposing a lowercase serverName string through
 * ServerNameProvider.
 */
package com.vk.fave.entities

enum class FaveType(override val serverName: String) : ServerNameProvider {
    POST("post"),
    ARTICLE("article"),
    LINK("link"),
    PODCAST("podcast"),
    VIDEO("video"),
    PRODUCT("product"),
    NARRATIVE("narrative");

    companion object
}
