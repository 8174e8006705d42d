package com.vk.im.engine.models.messages

import com.vk.im.engine.models.ProfilesInfo

/** A history page with the profiles of its authors. */
class MsgHistoryExt(val history: MsgHistory, val profiles: ProfilesInfo)
