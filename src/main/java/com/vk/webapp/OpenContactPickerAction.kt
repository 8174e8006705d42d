/*
 * Opens the system contact picker on the UI thread, starting it for a result with code 21, which
 * the pay fragment's result handler treats as its contacts request.
 */
package com.vk.webapp

import android.content.Intent
import android.provider.ContactsContract
import com.dalsaza.lite.ViewUtils

internal class OpenContactPickerAction(private val bridge: VKPayFragment.VkPayBridge) : () -> Unit {

    override fun invoke() = openContactPicker()

    private fun openContactPicker() {
        ViewUtils.runOnUiThread {
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI)
            bridge.fragment.startActivityForResult(intent, 21)
        }
    }
}
