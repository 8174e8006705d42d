/*
 * Forwards a load error to the component's onLoadInitError handler.
 */
package com.vk.im.ui.components.msg_list

private class LoadHistoryInitErrorFunction(private val component: MsgListComponent) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        component.onLoadInitError(e)
    }
}
