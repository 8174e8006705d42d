package com.vk.im.engine.models

/** Where a dialog stands as a message request: accepted (a usual dialog), waiting, or rejected. */
enum class MsgRequestStatus(val value: Int) {
    NONE(0), ACCEPTED(1), PENDING(2), REJECTED(3)
}
