/*
 * Hosts the pay web page in the web UI fragment and answers its JavaScript calls through an inner
 * bridge. A contacts request from the page opens the system picker after a permission check. Its
 * result returns to onActivityResult, which checks permissions again before reading the contact's
 * id, mobile number and names from the contacts provider. The outcome goes back to the page as a
 * contacts-done or contacts-closed event. Links outside the pay domain go to the link processor,
 * and tablets are held in portrait between C_ and D_.
 */
package com.vk.webapp

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.webkit.JavascriptInterface
import com.vk.common.links.LinkProcessor
import com.vk.core.util.Screen
import com.vk.permission.PermissionHelper
import com.vk.webapp.commands.VkUiCommandsController
import com.dalsaza.lite.ViewUtils
import org.json.JSONObject

class VKPayFragment : VkUiFragment() {

    /**
     * One bridge per fragment, returned by getAndroidBridge, so every event to the page goes out
     * through it.
     */
    private val bridge = VkPayBridge()

    override fun getAndroidBridge(): AndroidBridge = bridge

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful pick with data proceeds; a cancelled pick or missing data on the
        // contacts request reports "Cancelled", and other request codes are left to the
        // superclass.
        if (requestCode == REQUEST_CONTACTS && resultCode == Activity.RESULT_OK && data != null) {
            // Permissions are checked again here; the supplied callback reads the picked contact
            // and reports it to the page.
            PermissionHelper.requestPermissions(
                activity,
                PermissionHelper.getContactsPermissions(),
                2131822673,
                2131822674,
                { sendContactFromUri(data.data) }
            )
        } else if (requestCode == REQUEST_CONTACTS) {
            sendContactsClosed("Cancelled")
        }
    }

    override fun F() {
        super.F()

        // needsUpdateInfo comes from the base fragment; when set, the page gets an empty
        // VKWebAppUpdateInfo event after the base F runs.
        if (needsUpdateInfo) {
            getAndroidBridge().sendWebViewString("VKWebAppUpdateInfo", JSONObject())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is set only when a toolbar exists.
        val toolbar = getToolbar()
        toolbar?.setTitle(getString(2131823918))
    }

    override fun hasToolbar() = true

    override fun getScreenOrientation() = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT

    override fun C_() {
        super.C_()
        // Tablets are locked to user portrait here and released to unspecified in D_, so the two
        // overrides must stay paired.
        if (Screen.isTablet(context!!)) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
        }
    }

    override fun D_() {
        super.D_()
        if (Screen.isTablet(context!!)) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        }
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        // The payment pages' own domain (vkpay, under any top-level domain) and its subdomains.
        val labels = uri.host?.split('.').orEmpty()
        // The second-to-last host label decides: "m.vkpay.io" stays in the web view (false), while
        // "example.com", a single-label host or a URL without a host goes to the link processor
        // and returns true so the web view does not load it.
        return if (labels.size >= 2 && labels[labels.size - 2] == "vkpay") {
            false
        } else {
            LinkProcessor.openLink(context!!, url)
            true
        }
    }

    private fun sendContactFromUri(contactUri: Uri) {
        // Three queries in order: the picked URI gives the contact id, which keys both the mobile
        // number lookup and the structured name lookup.
        val id = getContactId(contactUri)
        val phone = getPhoneNumber(id)
        var firstName: String? = null
        val secondName: String?
        val cursor = activity!!.contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            null,
            ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?",
            arrayOf(
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                id
            ),
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME
        )

        // Only the first structured-name row, ordered by given name, is read; with no row both
        // names stay null.
        if (cursor.moveToFirst()) {
            firstName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
            secondName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
        } else {
            secondName = null
        }
        cursor.close()

        // A contact without a mobile number is reported closed with "Empty data" even if names
        // were found; a null first name becomes an empty string, a null last name stays null.
        if (phone != null) {
            sendContactResult(phone, firstName ?: "", secondName)
        } else {
            sendContactsClosed("Empty data")
        }
    }

    private fun sendContactResult(phone: String, firstName: String, secondName: String?) {
        val contactsDoneJson = buildContactsDoneJson(phone, firstName, secondName)
        getAndroidBridge().sendJson(contactsDoneJson)
    }

    private fun buildContactsDoneJson(phone: String?, firstName: String?, secondName: String?): JSONObject {
        val jo = JSONObject()
        jo.put("phone", phone)
        jo.put("first_name", firstName)
        // JSONObject.put with a null value removes the key, so last_name is absent when no family
        // name was found.
        jo.put("last_name", secondName)
        return VkUiFragment.buildEvent("VKWebAppContactsDone", jo)
    }

    private fun getPhoneNumber(id: String?): String? {
        // Matches only mobile-type numbers of this contact; the first row wins and null is
        // returned when none match.
        val phoneCursor = activity!!.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER),
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Phone.TYPE + " = " + ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE,
            arrayOf(id), null
        )
        var phone: String? = null
        if (phoneCursor.moveToFirst()) {
            phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
        }
        phoneCursor.close()
        return phone
    }

    private fun getContactId(contactUri: Uri): String? {
        // Reads _ID from the first row of the picked URI; null when the query returns no rows.
        val cursor = activity!!.contentResolver.query(contactUri, arrayOf(ContactsContract.Contacts._ID), null, null, null)
        var id: String? = null
        if (cursor.moveToFirst()) {
            id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
        }
        cursor.close()
        return id
    }

    private fun sendContactsClosed(error: String) {
        getAndroidBridge().sendJson(buildContactsClosedJson(error))
    }

    private fun buildContactsClosedJson(error: String): JSONObject {
        val jo = JSONObject()
        jo.put("error_description", error)
        return VkUiFragment.buildEvent("VKWebAppContactsClosed", jo)
    }

    /**
     * JavaScript-facing bridge; its fragment field lets OpenContactPickerAction start the picker
     * for a result.
     */
    internal inner class VkPayBridge : VkUiFragment.VkUiFragmentCallback(this@VKPayFragment) {

        val fragment = this@VKPayFragment

        @JavascriptInterface
        fun VKWebAppActionDone(data: String) =
            ViewUtils.runOnUiThread {
                // JavaScript interface calls arrive off the main thread, so this work is posted to
                // the UI thread; the page's raw data string goes back to the calling activity
                // under vk_pay_result with RESULT_OK.
                val result = Intent().apply {
                    putExtra(VK_PAY_RESULT, data)
                }
                finishWithResult(Activity.RESULT_OK, result)
            }

        @JavascriptInterface
        fun VKWebAppGetGeodata(data: String?) =
            ViewUtils.runOnUiThread {
                // Runs the geodata command with source "from_vk_pay"; a missing controller or
                // command does nothing, and the page's data is ignored.
                getCommandsController()?.run {
                    getCommand(VkUiCommandsController.Commands.GEO)?.execute("from_vk_pay")
                }
            }

        @JavascriptInterface
        fun VKWebAppOpenQR(data: String?) =
            ViewUtils.runOnUiThread {
                // Same pattern as geodata, with the QR command.
                getCommandsController()?.run {
                    getCommand(VkUiCommandsController.Commands.OPEN_QR)?.execute("from_vk_pay")
                }
            }

        @JavascriptInterface
        fun VKWebAppOpenContacts(data: String?) {
            // Passes OpenContactPickerAction and an empty second callback, so this path sends
            // nothing to the page itself.
            PermissionHelper.requestPermissions(
                activity,
                PermissionHelper.getContactsPermissions(),
                2131822673,
                2131822674,
                OpenContactPickerAction(this),
                { }
            )
        }
    }

    companion object {
        /**
         * Must equal the literal 21 that OpenContactPickerAction passes to startActivityForResult.
         */
        private const val REQUEST_CONTACTS = 21
        /**
         * Extra key under which VKWebAppActionDone returns the page's data.
         */
        private const val VK_PAY_RESULT = "vk_pay_result"
    }
}
