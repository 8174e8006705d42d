/*
 * Callback taking the Action clicked in an ActionAdapter list.
 */
package com.vk.j.a

interface ActionClickListener {
    fun onActionClick(action: Action)
}
