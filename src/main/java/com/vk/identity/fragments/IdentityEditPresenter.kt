/*
 * Declares the edit screen's presenter: lifecycle hooks that do nothing unless overridden, with
 * isResumed false by default, plus the label, save and delete calls. The fragment uses loadLabels,
 * savePhone, saveEmail, deleteIdentity and onStop.
 */
package com.vk.identity.fragments

import com.vk.dto.identity.IdentityCard
import com.vk.dto.identity.IdentityLabel

/**
 * The contact-detail edit screen's presenter: labels to choose from, saving and deleting a detail.
 */
interface IdentityEditPresenter {
    fun onCreate() {}
    fun onAttach() {}
    fun onStart() {}
    fun onResume() {}
    fun isResumed(): Boolean = false
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    fun loadLabels(type: String, customLabels: ArrayList<IdentityLabel>)
    fun saveAddress(label: IdentityLabel, specifiedAddress: String, countryId: Int, cityId: Int, postalCode: String, addressId: Int)
    fun savePhone(label: IdentityLabel, phone: String, id: Int)
    fun saveEmail(label: IdentityLabel, email: String, id: Int)
    fun deleteIdentity(card: IdentityCard?)
}
