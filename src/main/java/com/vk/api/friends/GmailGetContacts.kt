/*
 * Turns a Google contacts feed into a list of Contact. The JSON comes from GmailGetContactsLoader,
 * which is handed this object. parseContacts then maps that JSON on an IO thread, and the results
 * arrive on the Android main thread.
 */
package com.vk.api.friends

import com.vk.dto.common.Contact
import com.dalsaza.lite.utils.L

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import org.json.JSONObject

class GmailGetContacts(
    val token: String,
    val account: String
) {

    fun loadContacts(): Observable<List<Contact>> {
        // Parsing runs inside map, so the IOException thrown by parseContacts reaches subscribers
        // as onError.
        return Observable.create(GmailGetContactsLoader(this)).map(Function<JSONObject, List<Contact>> { parseContacts(it) }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    private fun parseContacts(obj: JSONObject): List<Contact> {
        val contacts = ArrayList<Contact>()

        // Any parse failure, such as a missing feed or entry array, is logged and rethrown as one
        // IOException, so callers never see the JSONException itself.
        try {
            val feed = obj.getJSONObject("feed")
            val entries = feed.getJSONArray("entry")
            val count = entries.length()
            for (i in 0 until count) {
                val entry = entries.getJSONObject(i)
                // Entries without an e-mail are skipped; the name falls back to the address
                if (entry.has("gd\$email")) {
                    val emails = entry.getJSONArray("gd\$email")
                    // Only the first address of each entry is kept.
                    val email = emails.getJSONObject(0).getString("address")
                    val fullName = if (entry.has("gd\$name")) {
                        entry.getJSONObject("gd\$name").getJSONObject("gd\$fullName").getString("\$t")
                    } else email
                    contacts.add(Contact(fullName, listOf(email)))
                }
            }
        } catch (e: Exception) {
            L.d("vk", e)
            throw IOException("Cannot parse Google contacts!")
        }

        return contacts
    }
}
