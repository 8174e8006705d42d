/*
 * Builds the toolbar header for the message view and forwards its navigation and menu clicks to an
 * optional callback, ignoring clicks while none is set. showDefaultMode and showPinnedMode switch
 * the title and menu, and updateMenu then toggles the pinned-message items from a Dialog.
 */
package com.vk.im.ui.components.viewcontrollers.c.a

import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.ui.R

/**
 * VC для отображения заголовка окна с сообщениями.
 *
 */
class MsgViewHeaderVc(inflater: LayoutInflater, container: ViewGroup) {

    private val toolbar: Toolbar

    var callback: MsgViewHeaderVcCallback? = null

    val view: View

    init {
        // attachToRoot is false, so the caller must add view to a parent.
        view = inflater.inflate(R.layout.vkim_msg_view_header, container, false)!!
        toolbar = view.findViewById(R.id.toolbar)

        toolbar.setNavigationOnClickListener {
            callback?.onHeaderClick()
        }

        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.pinned_msg_show -> callback?.onTitleClick()
                R.id.pinned_msg_hide -> callback?.onSearchClick()
                R.id.pinned_msg_detach -> callback?.onMenuClick()
            }
            true
        }
    }

    fun onDestroy() {

    }

    /**
     * Отображение дефолтного режима.
     */
    fun showDefaultMode() {
        toolbar.menu.clear()
        toolbar.setTitle(R.string.vkim_msg_view_mode_default)
    }

    /**
     * Отображение режима просмотра закрепленного сообщения.
     */
    fun showPinnedMode() {
        // Adds the pinned-message items to the current menu; showDefaultMode is what clears them.
        toolbar.inflateMenu(R.menu.vkim_menu_piined_msg)
        toolbar.setTitle(R.string.vkim_msg_view_mode_pinned)
    }

    /**
     * findItem returns null when the pinned menu isn't inflated, so this does nothing in default
     * mode; otherwise exactly one item shows, e.g. isPinnedMsgVisible true hides pinned_msg_show
     * and shows pinned_msg_hide.
     */
    fun updateMenu(dialog: Dialog) {
        toolbar.menu.findItem(R.id.pinned_msg_show)?.isVisible = !dialog.isPinnedMsgVisible
        toolbar.menu.findItem(R.id.pinned_msg_hide)?.isVisible = dialog.isPinnedMsgVisible
    }
}
