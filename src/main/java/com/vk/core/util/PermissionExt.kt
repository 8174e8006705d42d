/*
 * True only when the permission is currently granted to this context's app.
 */
package com.vk.core.util

import android.content.Context
import android.content.pm.PackageManager

fun Context.hasPermission(permission: String) = checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
