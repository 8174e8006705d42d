/*
 * Builder stores the import type in the arguments. onCreateView reads it back, titles the toolbar,
 * wires the list and either starts the Google load or shows an empty list. Every path ends in
 * setContacts, which refreshes the adapter and toggles the empty view. The Google path has two
 * asynchronous steps: the AccountManager callback delivers a token, then the contacts request,
 * bound to the fragment, delivers the list or an error.
 */
package com.vk.friends.recommendations

import android.accounts.AccountManager
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalsaza.lite.R
import com.vk.api.friends.GmailGetContacts
import com.vk.core.fragments.FragmentImpl
import com.vk.core.util.ToastUtils
import com.vk.dto.common.Contact
import com.vk.extensions.bindToFragment
import com.vk.navigation.Navigator

/**
 * The screen that finds friends from another service's contacts. For [ImportType.GOOGLE] it takes
 * the device's Google account and an OAuth token for the contacts feed from the AccountManager and
 * lists the feed's contacts (name and first e-mail); the other sources show the empty state.
 */
open class FriendsImportFragment : FragmentImpl() {

    /** Where the contacts come from. */
    enum class ImportType { CONTACTS, GOOGLE, FACEBOOK, OK, TWITTER }

    class Builder(type: ImportType) : Navigator(FriendsImportFragment::class.java) {
        init {
            // The type is read back with arguments!! and a cast in onCreateView, so the fragment
            // must be opened with these arguments present.
            args.putSerializable(ARG_TYPE, type)
        }
    }

    private val adapter = ContactsAdapter()
    /**
     * Assigned in onCreateView before any call to setContacts, which reads it.
     */
    private lateinit var empty: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.friends_import_fragment, container, false)
        val type = arguments!!.getSerializable(ARG_TYPE) as ImportType
        // Codes 1 to 4 pick the first four titles, and any other code falls to the Twitter title.
        view.findViewById<Toolbar>(R.id.friends_import_toolbar).setTitle(when (ImportTypeSwitchMap.`$EnumSwitchMapping$0`[type.ordinal]) {
            1 -> R.string.friends_import_contacts
            2 -> R.string.friends_import_google
            3 -> R.string.friends_import_facebook
            4 -> R.string.friends_import_ok
            else -> R.string.friends_import_twitter
        })
        // This must be set before the load below, because the non-Google branch and the no-account
        // case call setContacts synchronously.
        empty = view.findViewById(R.id.friends_import_empty)
        val list = view.findViewById<RecyclerView>(R.id.friends_import_list)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        // Any type other than GOOGLE shows the empty state at once, with no request.
        if (type == ImportType.GOOGLE) loadGoogleContacts() else setContacts(emptyList())
        return view
    }

    private fun loadGoogleContacts() {
        val accounts = AccountManager.get(activity)
        // Only the first Google account is used. With none, the empty state shows and no token is
        // requested.
        val account = accounts.getAccountsByType(GOOGLE_ACCOUNT_TYPE).firstOrNull() ?: return setContacts(emptyList())
        accounts.getAuthToken(account, CONTACTS_TOKEN_TYPE, null, activity, { future ->
            try {
                // A cancelled or failed token request throws from future.result, and a missing
                // token throws at !!. Both reach the catch below.
                GmailGetContacts(future.result.getString(AccountManager.KEY_AUTHTOKEN)!!, account.name).loadContacts()
                    .subscribe(this::setContacts, this::showError).bindToFragment(this)
            } catch (e: Exception) {
                showError(e)
            }
        }, null)
    }

    private fun showError(e: Throwable) {
        ToastUtils.show(R.string.friends_import_error)
        // An error also clears the list, so the empty view replaces any rows shown before.
        setContacts(emptyList())
    }

    private fun setContacts(contacts: List<Contact>) {
        adapter.contacts = contacts
        adapter.notifyDataSetChanged()
        // An empty result, from any source or after an error, shows the empty view and hides
        // nothing else.
        empty.visibility = if (contacts.isEmpty()) View.VISIBLE else View.GONE
    }

    private class ContactsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var contacts: List<Contact> = emptyList()

        override fun getItemCount(): Int = contacts.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = contacts[position].name
            // Only the first e-mail of the contact is shown, as the second line.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = contacts[position].emails.first()
        }
    }

    companion object {
        private const val ARG_TYPE = "import_type"
        /**
         * The account type asked of AccountManager when looking for Google accounts.
         */
        const val GOOGLE_ACCOUNT_TYPE = "com.google"
        /** The OAuth scope of the contacts feed, asked of the account's authenticator. */
        const val CONTACTS_TOKEN_TYPE = "oauth2:https://www.google.com/m8/feeds"
    }
}
