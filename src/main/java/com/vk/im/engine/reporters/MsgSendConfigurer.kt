package com.vk.im.engine.reporters

/**
 * Applied to a message's send report once the message has been stored.
 */
internal val onMsgStorageDone: MsgSendReporter.Report.() -> Unit = {
    setStorageDoneTime(MsgSendReporter.timeProvider.now())
}
