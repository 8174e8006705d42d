/*
 * Lets a web app obtain the user's consent to receive messages from a group, replying with a
 * result event or a failed event. handleParams reads the group id and optional key, then
 * checkMessagesAllowed asks the server whether messages are already allowed for the current user.
 * If they are, sendResult replies at once; if not, loadGroup fetches the group so showConfirmation
 * can display it in a bottom sheet, and allowMessages runs only after the user taps allow. Each
 * request's subscription goes into disposables(), and each server error is turned into a failed
 * event with the request id attached.
 */
package com.vk.webapp.commands

import android.support.v4.app.FragmentActivity
import com.vk.api.groups.GroupsAllowMessages
import com.vk.api.groups.GroupsIsMessagesAllowed
import com.vk.bridges.AuthBridge3
import com.vk.common.view.tips.ConfirmationBottomSheetDialog
import com.vk.webapp.dialogs.PermissionBottomSheetDialog
import com.vk.webapp.helpers.VkAppsErrors
import com.vk.webapp.sendWebViewString
import com.dalsaza.lite.api.groups.GroupsGetById
import com.dalsaza.lite.api.models.Group
import io.reactivex.functions.Consumer
import org.json.JSONException
import org.json.JSONObject

class VkUiAllowMessagesFromGroupCommand : VkUiBaseCommand() {
    /**
     * Holds the optional key from the params until allowMessages sends it with the allow request;
     * it stays null when the params have no key.
     */
    private var key: String? = null

    companion object {
        private const val COMMAND_RESULT_NAME = "VKWebAppAllowMessagesFromGroupResult"
        private const val COMMAND_FAILED_NAME = "VKWebAppAllowMessagesFromGroupFailed"
    }

    /**
     * A missing group_id is reported as MISSING_PARAMS, while malformed JSON is reported as
     * INVALID_PARAMS through the catch block.
     */
    override fun handleParams(params: String?) {
        try {
            val json = JSONObject(params)

            if (!json.has("group_id")) {
                fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.MISSING_PARAMS.buildJson(requestId()))

                return
            }

            // Using null as the fallback keeps an absent key as null rather than turning it into a
            // string.
            key = json.optString("key", null)

            // getInt also accepts numeric strings such as "42", but a value like "abc" throws
            // JSONException and ends up in the INVALID_PARAMS branch.
            checkMessagesAllowed(json.getInt("group_id"))
        } catch (e: JSONException) {
            fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.INVALID_PARAMS.buildJson(requestId()))
        }
    }

    private fun loadGroup(groupId: Int) {
        disposables()?.add(
                GroupsGetById(groupId).toObservable()
                        .subscribe(Consumer<List<Group>> {
                            if (!it.isEmpty()) {
                                showConfirmation(it.first())
                            }
                        }, Consumer<Throwable> {
                            fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.fromThrowable(it, requestId()))
                        })
        )
    }

    /**
     * This is the first server call in the chain, made with the id of the signed-in user; when it
     * emits true, no dialog is shown.
     */
    private fun checkMessagesAllowed(groupId: Int) {
        disposables()?.add(
                GroupsIsMessagesAllowed(groupId, AuthBridge3.getInstance().userId()).toObservable()
                        .subscribe(Consumer<Boolean> {
                            if (it) {
                                sendResult()
                            } else {
                                loadGroup(groupId)
                            }
                        }, Consumer<Throwable> {
                            fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.fromThrowable(it, requestId()))
                        })
        )
    }

    private fun showConfirmation(group: Group) {
        // The sheet is shown through the activity's supportFragmentManager, so any other context
        // leaves the method without sending an event.
        if (context() !is FragmentActivity) return

        val dialog = PermissionBottomSheetDialog.createMessagesDialog(context()!!, group)
        dialog.setListener(object : ConfirmationBottomSheetDialog.ConfirmationListener {
            override fun onAllow() {
                allowMessages(group)
                analytics()?.trackEvent("allow_messages_from_group", "allow")
            }

            override fun onDeny() {
                fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.USER_DENIED.buildJson(requestId()))
                analytics()?.trackEvent("allow_messages_from_group", "deny")
            }

            // Dismissing the sheet counts the same as denying it, sending USER_DENIED and tracking
            // "deny".
            override fun onCancel() {
                fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.USER_DENIED.buildJson(requestId()))
                analytics()?.trackEvent("allow_messages_from_group", "deny")
            }
        })
        dialog.showDialog((context() as FragmentActivity).supportFragmentManager, "")
        analytics()?.trackEvent("allow_messages_from_group", "show")
    }

    /**
     * The key stored by handleParams is sent along here, and success is reported as soon as the
     * call emits, whatever Boolean it carries.
     */
    private fun allowMessages(group: Group) {
        disposables()?.add(
                GroupsAllowMessages(group.id, key).toObservable()
                        .subscribe(Consumer<Boolean> {
                            sendResult()
                        }, Consumer<Throwable> {
                            fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.fromThrowable(it, requestId()))
                        })
        )
    }

    private fun sendResult() {
        val json = JSONObject()
        json.put("result", true)
        // request_id is added only when it is not blank, so a null or "  " id produces just
        // {"result":true}.
        requestId().takeIf { !it.isNullOrBlank() }?.let {
            json.put("request_id", it)
        }
        fragmentCallback()?.sendWebViewString(COMMAND_RESULT_NAME, json)
    }
}
