/*
 * Runs the component's updateList when the runnable is executed.
 */
package com.vk.im.ui.components.msg_list

private class MsgListRunnable(private val component: MsgListComponent) : Runnable {
    override fun run() {
        component.updateList()
    }
}
