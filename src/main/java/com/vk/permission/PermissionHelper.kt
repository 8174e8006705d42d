package com.vk.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager

/**
 * Runtime permissions: whether they are held, and asking for them.
 */
object PermissionHelper {
    private const val REQUEST_CODE = 1 shl 8

    @JvmStatic
    fun getContactsPermissions() = arrayOf(Manifest.permission.READ_CONTACTS)

    @JvmStatic
    fun getLocationPermissions() = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** What the stories camera needs. */
    @JvmStatic
    fun getRequiredPermissions() = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun getStoragePermissions() = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>) =
        permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }

    /**
     * Runs onGranted at once and returns true when the permissions are held. Otherwise asks the
     * system for them (when the context is an activity), runs onDenied and returns false: a grant
     * counts from the next call. rationaleRes and settingsRes name the texts that explain the
     * request; the system's own dialog is shown here.
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermissions(context: Context?, permissions: Array<String>, rationaleRes: Int, settingsRes: Int,
                           onGranted: (() -> Unit)?, onDenied: (() -> Unit)? = null): Boolean {
        if (context != null && hasPermissions(context, permissions)) {
            onGranted?.invoke()
            return true
        }
        (context as? Activity)?.requestPermissions(permissions, REQUEST_CODE)
        onDenied?.invoke()
        return false
    }
}
