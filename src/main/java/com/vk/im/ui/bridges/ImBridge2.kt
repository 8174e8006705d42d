package com.vk.im.ui.bridges

/** A second link of the messaging screens to the app; it asks nothing of it. */
interface ImBridge2 {
    open class Stub : ImBridge2
}
