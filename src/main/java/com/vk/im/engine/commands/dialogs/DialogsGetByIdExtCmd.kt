package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.dialogs.DialogsExt

/** The dialogs of the ids (DialogsGetByIdCmd), with what must be reloaded for their pinned message. */
class DialogsGetByIdExtCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<DialogsExt>() {
    override fun execute(env: ImEnvironment) = DialogsExt(DialogsGetByIdCmd(args).execute(env))
}
