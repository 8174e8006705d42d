/*
 * Holds the context, engine, bridge and selection mode that a dialogs list is configured with. The
 * init block copies the constructor arguments into read-only properties. toString prints only the
 * engine and the selection mode.
 */
package com.vk.im.ui.components.dialogs_list

import android.content.Context
import com.vk.im.engine.ImEngine
import com.vk.im.ui.a.ImBridge12

class DialogsListConfig(
        context: Context,
        imEngine: ImEngine,
        imBridge: ImBridge12,
        selectionMode: SelectionMode
     ) {
    val context: Context
    val imBridge: ImBridge12
    val imEngine: ImEngine
    val selectionMode: SelectionMode

	
    public override fun toString(): String {
        val sb = StringBuilder()
        sb.append("DialogsListConfig{")
        sb.append(", imEngine=")
        sb.append(this.imEngine)
        sb.append(", mSelectionMode=")
        sb.append(this.selectionMode)
        sb.append('}')
        return sb.toString()
    }

    init {
        this.context = context
        this.imEngine = imEngine
        this.imBridge = imBridge
        this.selectionMode = selectionMode
    }
}
