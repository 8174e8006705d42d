/*
 * Returns the user's email address together with a signature to a web app. handleParams stores the
 * app id and calls requestPermission, which fetches the email directly if the email permission was
 * granted earlier and otherwise shows a consent bottom sheet. When the user allows, the permission
 * is recorded in permissionsHandler, so later calls skip the sheet. A successful fetch is sent as
 * a wrapped result, while a denial or a server error is sent as the failed event.
 */
package com.vk.webapp.commands

import android.support.v4.app.FragmentActivity
import com.vk.api.account.AccountGetEmail
import com.vk.api.account.AccountGetSignedData
import com.vk.common.view.tips.ConfirmationBottomSheetDialog
import com.vk.webapp.dialogs.PermissionBottomSheetDialog
import com.vk.webapp.helpers.VkAppsErrors
import com.vk.webapp.sendWebViewString
import io.reactivex.functions.Consumer
import org.json.JSONObject

class VkUiGetEmailCommand : VkUiBaseCommand() {
    /**
     * Set by handleParams before any fetch and passed to AccountGetEmail.
     */
    private var appId: Int = 0

    companion object {
        private const val COMMAND_RESULT_NAME = "VKWebAppGetEmailResult"
        private const val COMMAND_FAILED_NAME = "VKWebAppGetEmailFailed"
    }

    /**
     * resultOf wraps the payload under the result event name, with the payload holding the sign
     * and email fields.
     */
    private fun buildResult(data: AccountGetSignedData.SignedEmailData): JSONObject {
        return resultOf(COMMAND_RESULT_NAME, JSONObject().apply {
            put("sign", data.sign())
            put("email", data.email())
        })
    }

    private fun requestPermission() {
        // This check comes before the stored-permission check, so without a FragmentActivity
        // nothing is sent at all, even when permission was granted earlier.
        if (context() !is FragmentActivity) return

        if (permissionsHandler()?.hasPermission(VkUiPermissionsHandler.Permissions.EMAIL) == true) {
            fetchEmail()
            return
        }

        val dialog = PermissionBottomSheetDialog.createEmailDialog(context()!!)

        dialog.setListener(object : ConfirmationBottomSheetDialog.ConfirmationListener {
            override fun onAllow() {
                fetchEmail()
                // Recording the grant means the next request takes the hasPermission branch above
                // and skips the sheet.
                permissionsHandler()?.grantPermission(VkUiPermissionsHandler.Permissions.EMAIL)
                analytics()?.trackEvent("get_email", "allow")
            }

            override fun onDeny() {
                fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.USER_DENIED.buildJson(requestId()))
                analytics()?.trackEvent("get_email", "deny")
            }

            override fun onCancel() {
                fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.Client.USER_DENIED.buildJson(requestId()))
                analytics()?.trackEvent("get_email", "deny")
            }
        })
        dialog.showDialog((context() as FragmentActivity).supportFragmentManager, "")
        analytics()?.trackEvent("get_email", "show")
    }

    private fun fetchEmail() {
        disposables()?.add(
                AccountGetEmail(appId).toObservable()
                        .subscribe(Consumer<AccountGetSignedData.SignedEmailData> {
                            fragmentCallback()?.sendJson(buildResult(it))
                        }, Consumer<Throwable> {
                            fragmentCallback()?.sendWebViewString(COMMAND_FAILED_NAME, VkAppsErrors.fromThrowable(it, requestId()))
                        })
        )
    }

    override fun handleParams(params: String?) {
        // The params are a bare number string, so "6" becomes 6 and null becomes 0, while a
        // non-numeric string makes toInt throw NumberFormatException.
        appId = params?.toInt() ?: 0

        requestPermission()
    }
}
