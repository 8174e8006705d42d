package com.vk.im.engine.models

/**
 * What a link's button does; value is its stored code.
 */
enum class ButtonActionType(val value: Int) {
    OPEN_URL(0), JOIN_GROUP(1);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): ButtonActionType = values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown button action: $value")
    }
}
