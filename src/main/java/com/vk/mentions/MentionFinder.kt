/*
 * Finds mentions in a character sequence by passing it unchanged to
 * TextMentionsHelper.findMentions.
 */
package com.vk.mentions

import com.vk.mentions.helpers.TextMentionsHelper

object MentionFinder {
    fun findMentions(charSequence: CharSequence): List<MentionModel> {
        return TextMentionsHelper.findMentions(charSequence)
    }
}
