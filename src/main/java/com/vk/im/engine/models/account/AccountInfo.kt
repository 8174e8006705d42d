package com.vk.im.engine.models.account

/**
 * The signed-in account as the engine knows it. The account_info value that DbMigration drops
 * from key_value held it; no engine command loads it.
 */
data class AccountInfo(val userId: Int)
