package com.vk.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.fragments.FragmentImpl

/**
 * Shows a "grant permission" stub (title, description and a button) in permissionStubContainer
 * while a required permission is missing; its button asks for the permissions (the fragment's when
 * given, else the activity's). The owner passes the answer to onRequestPermissionsResult; once every
 * required permission is granted the stub goes and onGranted runs.
 */
class RequiredPermissionHelper(
    private val activity: Activity?,
    private val fragment: FragmentImpl?,
    private val permissionStubContainer: FrameLayout,
    private val requestFromUserCode: Int,
    titleRes: Int,
    descriptionRes: Int,
    private val requiredPermissionList: Array<String>,
    private val allPermissionList: Array<String>,
    private val onGranted: (() -> Unit)?,
    private val optionalFields: Boolean,
    backgroundColorRes: Int,
    textColorRes: Int,
    buttonTextColorRes: Int,
    buttonBackgroundRes: Int
) {
    private val context = permissionStubContainer.context
    private val stub = LinearLayout(context)

    init {
        stub.orientation = LinearLayout.VERTICAL
        stub.gravity = Gravity.CENTER
        stub.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes))
        for (res in intArrayOf(titleRes, descriptionRes)) {
            val text = TextView(context)
            text.setText(res)
            text.gravity = Gravity.CENTER
            text.setTextColor(ContextCompat.getColor(context, textColorRes))
            stub.addView(text)
        }
        val button = Button(context)
        button.setText(R.string.permission_grant)
        button.setTextColor(ContextCompat.getColor(context, buttonTextColorRes))
        button.setBackgroundResource(buttonBackgroundRes)
        button.setOnClickListener { request() }
        stub.addView(button)
        update()
    }

    private fun request() {
        // Optional permissions are asked for together with the required ones when optionalFields.
        val permissions = if (optionalFields) allPermissionList else requiredPermissionList
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestFromUserCode)
        } else {
            activity?.requestPermissions(permissions, requestFromUserCode)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int) {
        if (requestCode == requestFromUserCode) {
            update()
        }
    }

    private fun update() {
        val granted = requiredPermissionList.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
        if (granted) {
            permissionStubContainer.removeView(stub)
            onGranted?.invoke()
        } else if (stub.parent == null) {
            permissionStubContainer.addView(stub)
        }
    }
}
