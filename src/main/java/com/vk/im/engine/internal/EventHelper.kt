/*
 * Turns engine data changes into events posted through env.postEvent, with this helper as sender
 * and the caller's owner carried in the event. Most notify methods wrap the given data directly.
 * The dialog-by-id and group-by-id paths first run a command through env.execute (groups read from
 * the cache) and post what it returns. Profile updates from SparseArray arguments are skipped when
 * empty and split into one event per kind, while the map-based variants post without that check.
 * Message updates are regrouped per dialog into a single event, whereas flag updates post one
 * event per message.
 */
package com.vk.im.engine.internal

import android.util.SparseArray
import android.util.SparseIntArray

import com.vk.core.extensions.isNotEmpty
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.b.GroupsGetByIdCmd
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdCmd
import com.vk.im.engine.events.Event
import com.vk.im.engine.events.OnAccountInfoUpdateEvent
import com.vk.im.engine.events.OnCacheInvalidateEvent
import com.vk.im.engine.events.OnDialogOrderUpdateEvent
import com.vk.im.engine.events.OnDialogUpdateEvent
import com.vk.im.engine.events.OnDialogsCountUpdateEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.account.AccountInfo
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.IntCollectionUtils
import com.vk.im.engine.utils.collection.toIntCollection

/**
 * Для каждого события важно определиться что за данные мы помещаем в него и какой уровень гарантии
 * нужен для потребителя события. По этим вопросам выбрать функции по сборке событий и
 * для каждого события написать свой вспомогательный метод, для возможности вызова данного события
 * из любого участка кода где есть ссылка на EventHelper
 *
 * Например:
 * [buildUsersEvent] собирает событие обновления пользователей
 */
internal class EventHelper(private val env: ImEnvironment) {

    /**
     * The event is built with a null owner, unlike the other notify methods; the filter and count
     * pass through unchanged.
     */
    fun notifyDialogsCount(filter: DialogsFilter, count: Int) {
        env.postEvent(this, OnDialogsCountUpdateEvent(null, filter, count))
    }

    /**
     * Сообщить об изменении/сбросе кеша
     */
    fun notifyCacheInvalidated(owner: Any?) {
        // The reason is fixed, so every invalidation sent from here is reported as a complicated
        // database change whatever the caller actually altered.
        val reason = OnCacheInvalidateEvent.Reason.COMPLICATED_DB_CHANGE
        env.postEvent(this, OnCacheInvalidateEvent(owner, reason))
    }

    /**
     * Сообщить об обновлении диалога
     */
    fun notifyDialogUpdated(owner: Any?, dialogId: Int) {
        // Wrapping the single id sends it down the same load-and-post path as batch updates, so
        // the dialog is fetched by command before its event is posted.
        val ids = IntCollectionUtils.single(dialogId)
        notifyDialogsUpdatedByIds(owner, ids)
    }

    /**
     * Сообщить об обновлении пользователей
     */
    fun notifyUsersUpdated(owner: Any?, users: SparseArray<User>) {
        // Empty arrays are dropped so listeners never get a users update with nothing in it; the
        // emails and groups methods use the same guard.
        if (users.isNotEmpty()) {
            env.postEvent(this, buildUsersEvent(owner, users))
        }
    }

    /**
     * Сообщить об обновлении emails
     */
    fun notifyEmailsUpdated(owner: Any?, emails: SparseArray<Email>) {
        if (emails.isNotEmpty()) {
            env.postEvent(this, buildEmailsEvent(owner, emails))
        }
    }

    /**
     * Сообщить об обновлении групп
     */
    fun notifyGroupsUpdated(owner: Any?, groups: SparseArray<Group>) {
        if (groups.isNotEmpty()) {
            env.postEvent(this, buildGroupsEvent(owner, groups))
        }
    }

    /**
     * Сообщить об обновлении информации о пользователях, почт, групп
     */
    fun notifyProfilesUpdated(owner: Any?, profiles: ProfilesSimpleInfo) {
        // Each kind goes through its own guarded method. A ProfilesSimpleInfo with users and
        // groups but no emails therefore produces two separate events, not one combined event.
        notifyUsersUpdated(owner, profiles.users)
        notifyEmailsUpdated(owner, profiles.emails)
        notifyGroupsUpdated(owner, profiles.groups)
    }

    /**
     * Сообщить об обновлении сообщений
     */
    fun notifyMsgsUpdated(owner: Any?, msgs: Collection<Msg>) {
        // LinkedHashMap keeps dialogs in the order of their first message: messages m1, m2, m3 in
        // dialogs 5, 3, 5 give 5 → [m1, m3] and 3 → [m2].
        val groupedMsgs = LinkedHashMap<Int, ArrayList<Msg>>()
        msgs.forEach {
            groupedMsgs.getOrPut(it.dialogId) { ArrayList() }.add(it)
        }

        // Builds dialogId → vkIds of that dialog's messages, and one event carries all dialogs. An
        // empty input still posts an event, with an empty array.
        val ids = SparseArray<IntCollection>(groupedMsgs.size)
        groupedMsgs.forEach { (dialogId, messages) ->
            ids.put(dialogId, messages.map { it.vkId }.toIntCollection())
        }
        env.postEvent(this, OnMsgUpdateEvent(owner, ids))
    }

    /**
     * Сообщить об обновлении сообщений
     */
    fun notifyMsgFlagsUpdated(owner: Any?, msgs: SparseIntArray) {
        // Each key is a message id and each value its flags. One event is posted per entry, so
        // three entries produce three events.
        for (i in 0 until msgs.size()) {
            val msgId = msgs.keyAt(i)
            val flag = msgs.valueAt(i)
            env.postEvent(this, OnMsgUpdateEvent(owner, msgId, flag))
        }
    }

    /**
     * Сообщить об обновлении информации об аккаунте
     */
    fun notifyAccountInfoUpdated(owner: Any?, accountInfo: EntityValue<AccountInfo>) {
        env.postEvent(this, OnAccountInfoUpdateEvent(owner, accountInfo))
    }

    /**
     * Сообщить об обновлении диалогов
     */
    fun notifyDialogsUpdated(owner: Any?, dialogs: EntityIntMap<Dialog>) {
        env.postEvent(this, OnDialogUpdateEvent(owner, dialogs))
    }

    /**
     * Сообщить об обновлении диалогов
     */
    fun notifyDialogsUpdatedByIds(owner: Any?, dialogIds: IntCollection) {
        // fetchDialogsEvent runs the dialogs command synchronously before posting, so the caller
        // waits for that lookup and the event holds whatever the command returned.
        env.postEvent(this, fetchDialogsEvent(owner, dialogIds))
    }

    /** The dialog's stored state changed: its listeners reload it. */
    fun dialogInvalidate(owner: Any?, dialogId: Int) = notifyDialogsUpdatedByIds(owner, IntCollectionUtils.single(dialogId))

    /**
     * Сообщить об обновлении диалогов
     */
    fun notifyDialogOrderUpdated(owner: Any?, since: Weight, position: Int) {
        env.postEvent(this, buildDialogOrderEvent(owner, since, position))
    }

    /**
     * Сообщить об обновлении пользователей
     */
    fun notifyUsersMapUpdated(owner: Any?, users: EntityIntMap<User>) {
        env.postEvent(this, buildUsersMapEvent(owner, users))
    }

    /**
     * Сообщить об обновлении emails
     */
    fun notifyEmailsMapUpdated(owner: Any?, emails: EntityIntMap<Email>) {
        env.postEvent(this, buildEmailsMapEvent(owner, emails))
    }

    /**
     * Сообщить об обновлении групп
     */
    fun notifyGroupsMapUpdated(owner: Any?, groups: EntityIntMap<Group>) {
        env.postEvent(this, buildGroupsMapEvent(owner, groups))
    }

    /**
     * Сообщить об обновлении сообщений
     */
    fun notifyMsgsMapUpdated(owner: Any?, msgs: EntityIntMap<Msg>) {
        // Delegates to the per-dialog grouping path and drops the map's keys, so only each Msg's
        // dialogId and vkId reach the event.
        notifyMsgsUpdated(owner, msgs.values())
    }

    /**
     * Сообщить об обновлении группы
     */
    fun notifyGroupUpdated(owner: Any?, groupId: Int) {
        // Unlike notifyGroupsUpdated, this does not take group data from the caller; it loads the
        // group by id from the cache and posts that.
        env.postEvent(this, buildGroupEvent(owner, groupId))
    }

    /**
     * Each of the six build methods sets exactly one of the users, emails or groups arguments by
     * name, and leaves the event's other fields at their defaults.
     */
    private fun buildUsersEvent(owner: Any?, users: SparseArray<User>): Event {
        return OnProfilesUpdateEvent(owner, users = users)
    }

    private fun buildEmailsEvent(owner: Any?, emails: SparseArray<Email>): Event {
        return OnProfilesUpdateEvent(owner, emails = emails)
    }

    private fun buildGroupsEvent(owner: Any?, groups: SparseArray<Group>): Event {
        return OnProfilesUpdateEvent(owner, groups = groups)
    }

    private fun buildUsersMapEvent(owner: Any?, users: EntityIntMap<User>): Event {
        return OnProfilesUpdateEvent(owner, users = users)
    }

    private fun buildEmailsMapEvent(owner: Any?, emails: EntityIntMap<Email>): Event {
        return OnProfilesUpdateEvent(owner, emails = emails)
    }

    private fun buildGroupsMapEvent(owner: Any?, groups: EntityIntMap<Group>): Event {
        return OnProfilesUpdateEvent(owner, groups = groups)
    }

    private fun buildDialogOrderEvent(owner: Any?, since: Weight, position: Int): Event {
        return OnDialogOrderUpdateEvent(owner, since, position)
    }

    private fun buildGroupEvent(owner: Any?, groupId: Int): Event {
        val ids = IntCollectionUtils.single(groupId)
        return fetchGroupsEvent(owner, ids)
    }

    private fun fetchGroupsEvent(owner: Any?, ids: IntCollection): Event {
        // Source.CACHE restricts the lookup to locally stored data, so the event reflects the
        // cache and not the server.
        val groups = env.execute(this, GroupsGetByIdCmd(ids, Source.CACHE))
        return OnProfilesUpdateEvent(owner, groups = groups)
    }

    private fun fetchDialogsEvent(owner: Any?, dialogIds: IntCollection): Event {
        val dialogs = env.execute(this, DialogsGetByIdCmd(DialogsGetByIdArgs(dialogIds)))
        return OnDialogUpdateEvent(owner, dialogs)
    }
}
