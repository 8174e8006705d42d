package com.vk.webapp.commands

import com.vk.webapp.VkUiFragment

/**
 * The commands of one web-app screen, each made on first use.
 */
class VkUiCommandsController(private val fragment: VkUiFragment) {

    enum class Commands { EMAIL, GEO, ALLOW_MESSAGES_FROM_GROUP, OPEN_QR }

    private val commands = HashMap<Commands, VkUiBaseCommand>()

    /** Null for a command with no class (OPEN_QR) (OPEN_QR). */
    fun getCommand(command: Commands): VkUiBaseCommand? = commands[command] ?: when (command) {
        Commands.EMAIL -> VkUiGetEmailCommand()
        Commands.GEO -> VkUiGetGeoCommand()
        Commands.ALLOW_MESSAGES_FROM_GROUP -> VkUiAllowMessagesFromGroupCommand()
        Commands.OPEN_QR -> null
    }?.also {
        it.attach(fragment)
        commands[command] = it
    }
}
