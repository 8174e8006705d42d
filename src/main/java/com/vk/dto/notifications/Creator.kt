/*
 * Rebuilds a NotificationItem from a Serializer stream. Its fourteen constructor arguments are
 * read by position in one fixed order, so the stream must have been written in exactly that order.
 */
package com.vk.dto.notifications

import com.vk.core.serialize.Serializer

class Creator : Serializer.Creator<NotificationItem>() {
    /**
     * The first string is forced with !!, so a null in that slot throws instead of building an
     * item. Lists are read through the CREATOR of NotificationEntity or NotificationButton.
     */
    override fun createFromSerializer(s: Serializer): NotificationItem = NotificationItem(
        s.readString()!!,s.readInt(),s.readStreamParcelable(NotificationEntity::class.java.classLoader),
        s.readString(),s.readString(),s.readString(),s.readString(),s.readString(),s.readStreamParcelable(NotificationEntity::class.java.classLoader),
        s.readArrayList(NotificationEntity.CREATOR),s.readStreamParcelable(NotificationAction::class.java.classLoader),s.readArrayList(NotificationButton.CREATOR),
        s.readStreamParcelable(NotificationButton::class.java.classLoader),s.readArrayList(NotificationButton.CREATOR))
    override fun newArray(size: Int) = arrayOfNulls<NotificationItem>(size)

}
