/*
 * Forwards parcel writing and the contents description for CatalogSearchParameters to the
 * parameters object itself, as static methods for Java callers.
 */
package com.vk.catalog.core.util

import android.os.Parcel

/**
 * Parcelable helpers for [CatalogSearchParameters].
 */
object CatalogSearchParametersSerializer {
    @JvmStatic
    fun writeToParcel(params: CatalogSearchParameters, dest: Parcel, flags: Int) =
        with(params) { params.writeToParcel(dest, flags) }

    @JvmStatic
    fun describeContents(params: CatalogSearchParameters): Int =
        with(params) { params.describeContents() }
}
