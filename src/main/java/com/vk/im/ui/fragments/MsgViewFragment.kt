package com.vk.im.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.components.msg_view.content.MsgViewContentComponent
import com.vk.im.ui.components.viewcontrollers.c.a.MsgViewHeaderVc
import com.vk.im.ui.components.viewcontrollers.c.a.MsgViewHeaderVcCallback
import com.vk.navigation.Navigator

/**
 * The message viewer, opened from a chat's pinned message panel: the pinned message under its header, whose menu
 * shows or hides the panel in the chat, or unpins the message (the header then shows the plain message mode).
 */
class MsgViewFragment : FragmentImpl(), MsgViewHeaderVcCallback {
    private var header: MsgViewHeaderVc? = null
    private var content: MsgViewContentComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = LinearLayout(inflater.context)
        view.orientation = LinearLayout.VERTICAL
        val header = MsgViewHeaderVc(inflater, view)
        this.header = header
        header.callback = this
        header.showPinnedMode()
        view.addView(header.view)
        val content = MsgViewContentComponent(ImEngineProvider.getInstance(), arguments?.getInt(ChatFragment.KEY_DIALOG_ID) ?: 0) {
            if (it.pinnedMsg == null) header.showDefaultMode() else header.updateMenu(it)
        }
        this.content = content
        view.addView(content.createView(inflater, view))
        return view
    }

    /** The header's navigation button. */
    override fun onHeaderClick() {
        activity?.finish()
    }

    /** The header's menu items, as MsgViewHeaderVc maps them: show the panel, hide it, unpin. */
    override fun onTitleClick() {
        content?.setPinnedMsgVisible(true)
    }

    override fun onSearchClick() {
        content?.setPinnedMsgVisible(false)
    }

    override fun onMenuClick() {
        content?.unpin()
    }

    override fun onDestroyView() {
        content?.destroy()
        content = null
        header?.onDestroy()
        header = null
        super.onDestroyView()
    }

    class Builder(dialogId: Int) : Navigator(MsgViewFragment::class.java) {
        init {
            args.putInt(ChatFragment.KEY_DIALOG_ID, dialogId)
        }
    }
}
