package com.vk.im.engine.models

/**
 * A dialog's place in the dialogs list: greater weights come first.
 */
data class Weight(val value: Long)
