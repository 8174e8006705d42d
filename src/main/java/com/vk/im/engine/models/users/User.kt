package com.vk.im.engine.models.users

/**
 * A user as the engine keeps it, joined with the phone-book contact linked to it.
 */
data class User(
        val id: Int,
        val firstName: String = "",
        val lastName: String = "",
        val deactivated: Boolean = false,
        val blocked: Boolean = false,
        val contactId: Int? = null,
        val contactName: String? = null,
        val syncTime: Long = 0L,
        val sex: UserSex = UserSex.UNKNOWN) {

    fun isDeactivated(): Boolean = deactivated

    fun isBlocked(): Boolean = blocked

    /** The full name in that case; only the nominative forms are kept, so every case gives them. */
    fun name(case: UserNameCase): String = "$firstName $lastName".trim()

    val name: String get() = name(UserNameCase.NOM)
}
