/*
 * Singleton factory that returns a new DurationFormatter on every invoke.
 */
package com.vk.im.ui.formatters

import com.vk.core.util.DurationFormatter

internal object MsgToTextFormatterDurationFormatter : (() -> DurationFormatter) {
    override fun invoke() = DurationFormatter()
}
