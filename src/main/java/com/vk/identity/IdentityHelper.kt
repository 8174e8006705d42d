package com.vk.identity

import android.content.Context
import com.dalsaza.lite.R

/**
 * Texts of the contact-details screens by detail type ("address", "phone", "email").
 */
object IdentityHelper {
    @JvmStatic
    fun getDeleteButtonText(context: Context, type: String): String = context.getString(
        when (type) {
            "address" -> R.string.identity_delete_address
            "phone" -> R.string.identity_delete_phone
            else -> R.string.identity_delete_email
        }
    )
}
