/*
 * Receives the link attach of a row the user tapped.
 */
package com.vk.im.ui.components.attaches_history.attaches.adapter.delegates

import com.vk.im.engine.models.attaches.AttachLink

interface LinkAttachCallback {
    fun onLinkClick(link: AttachLink)
}
