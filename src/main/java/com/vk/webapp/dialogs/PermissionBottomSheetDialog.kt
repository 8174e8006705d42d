/*
 * Builds the confirmation sheets that ask whether a mini app may use the user's e-mail or
 * location, or whether a community may message the user, by putting a title, a text and the allow
 * and deny labels into the dialog's arguments.
 */
package com.vk.webapp.dialogs

import android.content.Context
import android.os.Bundle
import com.dalsaza.lite.R
import com.dalsaza.lite.api.models.Group
import com.vk.common.view.tips.ConfirmationBottomSheetDialog

/**
 * Asks whether a mini app may have one of the user's data.
 */
class PermissionBottomSheetDialog : ConfirmationBottomSheetDialog() {

    companion object {
        @JvmStatic
        fun createEmailDialog(context: Context) = create(context, R.string.webapp_email_title, R.string.webapp_email_text)

        @JvmStatic
        fun createGeoDialog(context: Context) = create(context, R.string.webapp_geo_title, R.string.webapp_geo_text)

        /** Asks whether the community may send the user messages. */
        @JvmStatic
        fun createMessagesDialog(context: Context, group: Group) =
            create(context, group.name, context.getString(R.string.webapp_messages_text))

        /**
         * Turns the string resource ids into text, then uses the string overload.
         */
        private fun create(context: Context, title: Int, text: Int) = create(context, context.getString(title), context.getString(text))

        /**
         * Every sheet gets the same allow and deny labels, and only the title and the text differ
         * between them.
         */
        private fun create(context: Context, title: String, text: String) = PermissionBottomSheetDialog().apply {
            arguments = Bundle().apply {
                putCharSequence(KEY_TITLE, title)
                putCharSequence(KEY_TEXT, text)
                putCharSequence(KEY_ALLOW, context.getString(R.string.webapp_allow))
                putCharSequence(KEY_DENY, context.getString(R.string.webapp_deny))
            }
        }
    }
}
