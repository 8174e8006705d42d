/*
 * Reports the device location to a web app as a VKWebAppGeodataResult event. When the params are
 * "from_vk_pay", the command only goes on to the in-app consent sheet if OS location permission is
 * already held; otherwise it asks for the OS permission first through PermissionHelper. The
 * consent sheet is skipped once its grant is stored in permissionsHandler. A failure, a denial or
 * a zero position all produce an "unavailable" reply instead of an error event. fromVkPay decides
 * whether the "available" field is 1/0 or true/false.
 */
package com.vk.webapp.commands

import android.location.Location
import android.support.v4.app.FragmentActivity
import com.vk.common.view.tips.ConfirmationBottomSheetDialog
import com.vk.core.util.AppContextHolder
import com.vk.location.LocationUtils
import com.vk.permission.PermissionHelper
import com.vk.webapp.dialogs.PermissionBottomSheetDialog
import io.reactivex.functions.Consumer
import org.json.JSONObject

class VkUiGetGeoCommand : VkUiBaseCommand() {
    /**
     * Set by handleParams and read by every builder, so it must be set before any reply is built.
     */
    private var fromVkPay: Boolean = false

    companion object

    /**
     * For example, with fromVkPay true this gives {"available":1,"lat":55.7,"long":37.6} inside
     * the wrapped result.
     */
    private fun buildResult(location: Location): JSONObject {
        val json = JSONObject()

        if (fromVkPay) {
            json.put("available", 1)
        } else {
            json.put("available", true)
        }
        json.put("lat", location.latitude)
        json.put("long", location.longitude)
        return resultOf("VKWebAppGeodataResult", json)
    }

    private fun requestPermission() {
        // The first callback captures noAlert, the negation of requestPermissions' return value,
        // and uses it to choose between the in-app sheet and a direct fetch. If that callback runs
        // before the assignment, it still sees false and shows the sheet.
        var noAlert = false
        noAlert = !PermissionHelper.requestPermissions(context(),
                PermissionHelper.getLocationPermissions(),
                2131822682,
                2131822682,
                {
                    if (!noAlert) {
                        showPermissionDialog()
                    } else {
                        fetchLocation()
                    }
                },
                {
                    // The second callback replies with the unavailable status.
                    sendGeoStatus()
                })
    }

    private fun showPermissionDialog() {
        if (context() !is FragmentActivity) return

        // A grant stored from an earlier allow skips the sheet.
        if (permissionsHandler()?.hasPermission(VkUiPermissionsHandler.Permissions.GEO) == true) {
            fetchLocation()
            return
        }

        val dialog = PermissionBottomSheetDialog.createGeoDialog(context()!!)

        dialog.setListener(object : ConfirmationBottomSheetDialog.ConfirmationListener {
            override fun onAllow() {
                fetchLocation()
                permissionsHandler()?.grantPermission(VkUiPermissionsHandler.Permissions.GEO)
                analytics()?.trackEvent("get_geodata", "allow")
            }

            override fun onDeny() {
                sendGeoStatus()
                analytics()?.trackEvent("get_geodata", "deny")
            }

            override fun onCancel() {
                sendGeoStatus()
                analytics()?.trackEvent("get_geodata", "deny")
            }
        })
        dialog.showDialog((context() as FragmentActivity).supportFragmentManager, "")

        analytics()?.trackEvent("get_geodata", "show")
    }

    private fun fetchLocation() {
        disposables()?.add(
                LocationUtils.getCurrentLocation(context()!!, 3000L)
                        .subscribe(Consumer<Location> {
                            // A zero position is treated as no location
                            if (it.latitude.toInt() == 0 && it.longitude.toInt() == 0) {
                                // Because toInt truncates, any position with both coordinates
                                // strictly between -1 and 1 (for example 0.7 and -0.3) also lands
                                // here.
                                sendGeoStatus()
                            } else {
                                fragmentCallback()?.sendJson(buildResult(it))
                            }
                        }, Consumer<Throwable> {
                            // Location errors are reported as unavailable, never as a failed
                            // event.
                            sendGeoStatus()
                        })
        )
    }

    /**
     * With fromVkPay true the reply carries {"available":0}, otherwise {"available":false}.
     */
    private fun sendGeoStatus() {
        if (fromVkPay) {
            fragmentCallback()?.sendJson(buildUnavailableResult())
        } else {
            fragmentCallback()?.sendJson(buildUnavailableFalseResult())
        }
    }

    private fun buildUnavailableResult(): JSONObject {
        val json = JSONObject()

        json.put("available", 0)
        return resultOf("VKWebAppGeodataResult", json)
    }

    private fun buildUnavailableFalseResult(): JSONObject {
        val json = JSONObject()

        json.put("available", false)
        return resultOf("VKWebAppGeodataResult", json)
    }

    override fun handleParams(params: String?) {
        // Only the exact string "from_vk_pay" selects this mode; null or any other value takes the
        // requestPermission path.
        fromVkPay = params == "from_vk_pay"

        if (fromVkPay) {
            // The app context is used as a fallback when no command context is set, so the OS
            // permission can still be checked.
            val appContext = context() ?: AppContextHolder.context
            val hasPermissions = if (appContext != null) {
                PermissionHelper.hasPermissions(appContext, PermissionHelper.getLocationPermissions())
            } else {
                false
            }
            if (hasPermissions) {
                // Even with OS permission held, showPermissionDialog returns without replying when
                // the context is not a FragmentActivity.
                showPermissionDialog()
            } else {
                sendGeoStatus()
            }
        } else {
            requestPermission()
        }
    }
}
