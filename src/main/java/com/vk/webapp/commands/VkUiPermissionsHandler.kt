package com.vk.webapp.commands

/**
 * What the user has let this screen's app have; a grant lasts while the screen does.
 */
class VkUiPermissionsHandler {

    enum class Permissions { EMAIL, GEO }

    private val granted = HashSet<Permissions>()

    fun hasPermission(permission: Permissions) = permission in granted

    fun grantPermission(permission: Permissions) {
        granted.add(permission)
    }
}
