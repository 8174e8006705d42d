/*
 * Holds a context and a PopupScheduler and declares no members.
 */
package com.vk.im.ui.components.viewcontrollers.popup

import android.content.Context

class DelegateContacts(
    private val context: Context,
    private val scheduler: PopupScheduler
)
