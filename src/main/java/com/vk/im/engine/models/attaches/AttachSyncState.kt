package com.vk.im.engine.models.attaches

/**
 * Whether an attach is on the server (DONE) or still to be uploaded; value is its stored code.
 */
enum class AttachSyncState(val value: Int) {
    DONE(0), UPLOAD_REQUIRED(1), ERROR(2);

    companion object {
        @JvmStatic
        fun fromInt(value: Int): AttachSyncState = values().firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Unknown attach sync state: $value")
    }
}
