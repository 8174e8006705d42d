/*
 * Builds a RequiredPermissionHelper in one of two visual styles. Both methods pass their arguments
 * straight through and differ only in the four trailing color and drawable resources they add.
 */
package com.vk.permission

import android.app.Activity
import android.widget.FrameLayout
import com.vk.core.fragments.FragmentImpl

object RequiredPermissionHelperFactory {
    /**
     * Dark-on-light style: passes muted_black, white and muted_black colors with the white button
     * background vkui_bg_button_white.
     */
    fun createDefault(activity: Activity?, fragment: FragmentImpl?, permissionStubContainer: FrameLayout, requestFromUserCode: Int, titleRes: Int, descriptionRes: Int, requiredPermissionList: Array<String>, allPermissionList: Array<String>, onGranted: (() -> Unit)?, optionalFields: Boolean): RequiredPermissionHelper {
        return RequiredPermissionHelper(activity, fragment, permissionStubContainer, requestFromUserCode, titleRes, descriptionRes, requiredPermissionList, allPermissionList, onGranted, optionalFields, R.color.muted_black, R.color.white, R.color.muted_black, R.drawable.vkui_bg_button_white)
    }

    /**
     * Light-on-dark style: passes white, subhead_gray and white colors with the primary button
     * background, so the stub reads well over a dark container.
     */
    fun createLight(activity: Activity?, fragment: FragmentImpl?, permissionStubContainer: FrameLayout, requestFromUserCode: Int, titleRes: Int, descriptionRes: Int, requiredPermissionList: Array<String>, allPermissionList: Array<String>, onGranted: (() -> Unit)?, optionalFields: Boolean): RequiredPermissionHelper {
        return RequiredPermissionHelper(activity, fragment, permissionStubContainer, requestFromUserCode, titleRes, descriptionRes, requiredPermissionList, allPermissionList, onGranted, optionalFields, R.color.white, R.color.subhead_gray, R.color.white, R.drawable.vkui_bg_button_primary)
    }
}
