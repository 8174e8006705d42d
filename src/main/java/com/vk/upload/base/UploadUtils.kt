/*
 * Mutable progress record for one upload, keyed by id, holding counts, state flags and an optional
 * Parcelable result.
 */
package com.vk.upload.base

import android.os.Parcelable

class UploadUtils(
    val id: Int,
    var progress: Int,
    var total: Int,
    var started: Boolean = false,
    var failed: Boolean = false,
    var succeeded: Boolean = false,
    var result: Parcelable? = null
)
