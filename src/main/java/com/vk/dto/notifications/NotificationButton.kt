/*
 * A notification button with an optional label, style and action, written and read in that field
 * order. JSON parsing goes through the shared PARSER.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer

/**
 * A button under a notification: its label, style and action.
 */
class NotificationButton(val title: String?, val style: String?, val action: NotificationAction?) :
    Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeString(style)
        // The action is written last, so CREATOR reads it last.
        s.writeStreamParcelable(action)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationButton>() {
            // All three fields are nullable, so none is forced non-null on read.
            override fun createFromSerializer(s: Serializer) = NotificationButton(s.readString(), s.readString(),
                s.readStreamParcelable(NotificationAction::class.java.classLoader))

            override fun newArray(size: Int) = arrayOfNulls<NotificationButton>(size)
        }

        /**
         * NotificationItem.parse uses this one instance for action_buttons, button and
         * hide_buttons.
         */
        @JvmField
        val PARSER = NotificationButtonParser()
    }
}
