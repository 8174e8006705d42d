/*
 * Event that carries updated account info and the tag of whoever changed it. Its toString prints
 * only the account info.
 */
package com.vk.im.engine.events

import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.account.AccountInfo

class OnAccountInfoUpdateEvent(changerTag: Any?, accountInfo: EntityValue<AccountInfo>) : Event(changerTag) {
    private val accountInfo: EntityValue<AccountInfo> = accountInfo

    override fun toString(): String {
        return "OnAccountInfoUpdateEvent(accountInfo=$accountInfo)"
    }
}
