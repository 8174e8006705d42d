/*
 * Hosts the chat settings component for the dialog id in the arguments and routes its needs to
 * other screens. Leaving finishes the activity, picking a photo starts the avatar picker, the
 * add-member button opens a friend picker given the current member ids, and the invite button
 * opens the invite-link screen. The results of the two started activities come back through
 * onActivityResult, told apart by the request codes.
 */
package com.vk.im.ui.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalsaza.lite.fragments.k.AddNewUserToChatFragment
import com.dalsaza.lite.im.ImEngineProvider
import com.vk.avatarpicker.AvatarPickerActivity
import com.vk.core.fragments.FragmentImpl
import com.vk.im.ui.R
import com.vk.im.ui.components.chat_settings.ChatSettingsComponent
import com.vk.navigation.Navigator

/**
 * The screen of one chat's settings: its members, a friend added from the friends list, a new photo picked
 * (AvatarPickerActivity with "force_thumb"); leaving the chat closes it.
 */
class ChatSettingsFragment : FragmentImpl() {
    private var component: ChatSettingsComponent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val dialogId = arguments?.getInt(KEY_DIALOG_ID) ?: 0
        val component = ChatSettingsComponent(ImEngineProvider.getInstance(), dialogId)
        this.component = component
        component.onLeft = { activity?.finish() }
        component.onPickPhoto = { startActivityForResult(Intent(context, AvatarPickerActivity::class.java).putExtra("force_thumb", true), PICK_PHOTO) }
        val view = component.createView(inflater, container)
        view.findViewById<View>(R.id.vkim_chat_settings_add_member).setOnClickListener {
            // An anonymous Navigator carries the member ids under "ids"; they are read from the
            // component when the button is tapped, not when the view is built.
            val picker = object : Navigator(AddNewUserToChatFragment::class.java) {
                init {
                    args.putIntArray("ids", component.memberIds)
                }
            }
            startActivityForResult(picker.intent(it.context), ADD_MEMBER)
        }
        view.findViewById<View>(R.id.vkim_chat_settings_invite).setOnClickListener { ChatMakeLinkFragment.Builder(dialogId).open(it.context) }
        return view
    }

    /** A friend picked to add to the chat. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == ADD_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
            // A result without a "uid" extra adds member 0.
            component?.addMember(data.getIntExtra("uid", 0))
        }
        // The photo arrives as a path taken from the result's data URI; a result without data or
        // without a path is ignored.
        val path = data?.data?.path
        if (requestCode == PICK_PHOTO && resultCode == Activity.RESULT_OK && path != null) component?.setPhoto(path)
    }

    override fun onDestroyView() {
        component?.destroy()
        component = null
        super.onDestroyView()
    }

    /** Opens the settings of the chat. */
    class Builder(dialogId: Int) : Navigator(ChatSettingsFragment::class.java) {
        init {
            args.putInt(KEY_DIALOG_ID, dialogId)
        }
    }

    companion object {
        const val KEY_DIALOG_ID = "dialog_id"
        /**
         * The two request codes must differ, because onActivityResult tells the results apart only
         * by them.
         */
        private const val ADD_MEMBER = 1
        private const val PICK_PHOTO = 2
    }
}
