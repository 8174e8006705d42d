package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.utils.collection.IntCollection

class DialogsGetByIdArgs(val ids: IntCollection)
