package com.vk.im.ui.components.dialogs_list.formatters

/** The Formatter interface's companion. */
object Companion
