/*
 * Reads every phone-number row from the device contacts provider and collapses the rows into one
 * AndroidContact per lookup key, keyed by that key's hash. If READ_CONTACTS is not granted,
 * loadContacts returns null without touching storage. Otherwise it walks the cursor once, builds
 * the SparseArray, writes it to contacts storage with the environment timestamp and returns that
 * same array. All instances compare equal and share one hash, because both come from a constant
 * toString.
 */
package com.vk.im.engine.commands.contacts

import android.Manifest
import android.provider.ContactsContract
import android.util.SparseArray
import com.vk.core.extensions.putValue
import com.vk.core.sqlite.getStringOrNull
import com.vk.core.sqlite.query
import com.vk.core.util.hasPermission
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.BaseImEngineCmd
import com.vk.im.engine.models.contacts.AndroidContact

/**
 * Reads phone numbers from device contacts, grouping them by the hash of each contact's lookup
 * key; keeps them as the engine's contacts, found by name in its search index.
 */
class AndroidContactsGetCmd : BaseImEngineCmd<SparseArray<AndroidContact>?>() {
    override fun execute(env: ImEnvironment): SparseArray<AndroidContact>? {
        return loadContacts(env)
    }

    private fun hasContactsPermission(env: ImEnvironment): Boolean {
        val context = env.context
        return context.hasPermission(Manifest.permission.READ_CONTACTS)
    }

    fun loadContacts(env: ImEnvironment): SparseArray<AndroidContact>? {
        if (!hasContactsPermission(env)) {
            return null
        }

        val cr = env.context.contentResolver

        val contactsMap = SparseArray<AndroidContact>()
        // The selection limits rows to the phone data type, so each cursor row holds one number of
        // one contact, and a contact with several numbers appears on several rows.
        cr.query(ContactsContract.Data.CONTENT_URI, projection, "mimetype='vnd.android.cursor.item/phone_v2'").use { cursor ->
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val lookupKey = cursor.getStringOrNull("lookup")
                    val contactId = lookupKey?.hashCode()

                    // если имени нет, берём его из запасных колонок
                    var displayName = cursor.getStringOrNull(ContactsContract.Data.DISPLAY_NAME)
                    if (displayName == null) {
                        displayName = cursor.getStringOrNull(ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE)
                    }

                    // Strips every non-word character, so a stored "+1 (20) 3-4" becomes "12034".
                    // A number made only of punctuation ends up empty and is dropped by the check
                    // below.
                    val phone = cursor.getStringOrNull(ContactsContract.CommonDataKinds.Phone.NUMBER)?.replace(nonWordRegex, "")

                    if (contactId != null && phone != null && phone.isNotEmpty()) {
                        val existContact = contactsMap.get(contactId)
                        // A contact is created only from a row that has a name. Later rows for the
                        // same key only append their phone, so a nameless row is skipped unless a
                        // named row for that key came earlier.
                        if (existContact == null && displayName != null) {
                            contactsMap.putValue(contactId, AndroidContact(displayName, mutableListOf(phone), contactId))
                        } else if (existContact != null) {
                            existContact.phones.add(phone)
                        }
                    }

                    cursor.moveToNext()
                }
            }
        }
        // The map is stored even when it is empty, which happens when no row has both a lookup key
        // and a usable number.
        env.storageManager.contacts.putAndroid(contactsMap, env.timestamp)

        return contactsMap
    }

    override fun equals(other: Any?): Boolean {
        return toString() == (other as? AndroidContactsGetCmd)?.toString()
    }

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return "AndroidContactsGetCmd"
    }

    companion object {
        private val projection = arrayOf(
                ContactsContract.Data.LOOKUP_KEY,
                ContactsContract.Data.DATA1,
                ContactsContract.Data.DISPLAY_NAME,
                ContactsContract.Data.DISPLAY_NAME_ALTERNATIVE,
                ContactsContract.Data.DISPLAY_NAME_SOURCE
        )

        private val nonWordRegex = Regex("\\W*")
    }
}
