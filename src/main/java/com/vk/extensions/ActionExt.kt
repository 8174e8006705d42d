package com.vk.extensions

import android.content.Context
import com.vk.common.links.LinkProcessor
import com.vk.dto.common.Action
import com.vk.dto.common.actions.ActionOpenUrl

/** Does what a tap on the action's element does: a link action opens its link. */
fun Action.perform(context: Context) {
    if (this is ActionOpenUrl) LinkProcessor.open(context, url)
}
