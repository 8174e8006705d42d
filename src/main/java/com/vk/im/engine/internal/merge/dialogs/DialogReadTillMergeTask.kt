package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.merge.MergeTask
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.storage.Transaction
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType

class DialogReadTillMergeTask(
        private val userId: Int,
        private val inTill: Int? = null,
        private val outTill: Int? = null,
        private val lastTill: Int? = null
)
    : MergeTask<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        return mergeReadTill(env)
    }

    protected fun mergeReadTill(env: ImEnvironment): Boolean {
        // With neither read mark known there is nothing to merge, so this returns false without
        // opening a transaction.
        if (inTill == null && outTill == null) return false

        val isCurrentUser = userId.isMember(env.member)
        // В диалоге с самим собой обе стороны прочитаны до большего из значений
        val readTill = Math.max(inTill ?: 0, outTill ?: 0)
        val inReadTill = if (isCurrentUser) readTill else inTill
        val outReadTill = if (isCurrentUser) readTill else outTill

        return env.storageManager.execTransaction(object : Transaction<Boolean> {
            override fun execute(manager: StorageManager): Boolean {
                // An explicit lastTill wins over a count read from storage. When only outTill is
                // known, the unread count is left unchanged.
                val unreadCount = when {
                    lastTill != null -> lastTill
                    inReadTill != null -> if (isCurrentUser) 0 else loadUnreadCount(env, userId, inReadTill) // Оптимизация для чтения сообщений в диалоге с самим собой
                    else -> null
                }
                updateReadTill(env, userId, inReadTill, outReadTill)
                setInRead(env, userId, unreadCount)
                setOutRead(env, userId, inReadTill)
                // This runs after the read marks and counters are written, within the same
                // transaction.
                if (inReadTill != null || isCurrentUser) clearDialog(env, userId)
                return true
            }
        })
    }

    private fun loadUnreadCount(env: ImEnvironment, userId: Int, unreadCount: Int): Int {
        return env.storageManager.counters.unreadCount(userId, unreadCount)
    }

    private fun clearDialog(env: ImEnvironment, userId: Int) {
        env.storageManager.dialogs.entries.clear(userId)
    }

    private fun setInRead(env: ImEnvironment, userId: Int, inRead: Int?) {
        if (inRead != null) {
            env.storageManager.dialogs.entries.setInRead(userId, inRead)
        }
    }

    private fun updateReadTill(env: ImEnvironment, userId: Int, inReadTill: Int?, outReadTill: Int?) {
        val dialogs = env.storageManager.dialogs.entries
        when {
            inReadTill != null && outReadTill != null -> dialogs.updateReadTill(userId, inReadTill, outReadTill)
            inReadTill != null -> dialogs.updateInRead(userId, inReadTill)
            outReadTill != null -> dialogs.updateOutRead(userId, outReadTill)
            else -> {}
        }
    }

    /**
     * The receiver is the dialog id. This is true when that id is the current member as a USER.
     */
    private fun Int.isMember(member: Member): Boolean {
        return member.isMember(MemberType.USER, this)
    }

    private fun setOutRead(env: ImEnvironment, userId: Int, outRead: Int?) {
        if (outRead != null) {
            env.storageManager.dialogs.entries.setOutRead(userId, outRead)
        }
    }
}
