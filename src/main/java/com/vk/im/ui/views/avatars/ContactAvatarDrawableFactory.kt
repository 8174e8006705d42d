/*
 * Supplies a new ContactAvatarDrawable on each invoke. Each one uses the font that
 * ContextExt.getFont returns for this context and Prefs.vk_sans_text_medium().
 */
package com.vk.im.ui.views.avatars

import android.content.Context
import com.vk.core.util.ContextExt
import ru.dalsaza.lite.utils.Prefs

internal class ContactAvatarDrawableFactory(private val context: Context) : (() -> ContactAvatarDrawable) {
    override fun invoke() = createContactAvatarDrawable()

    fun createContactAvatarDrawable() = ContactAvatarDrawable(
        ContextExt.getFont(
        context,
        Prefs.vk_sans_text_medium()))
}
