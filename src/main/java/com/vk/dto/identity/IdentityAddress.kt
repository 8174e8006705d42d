package com.vk.dto.identity

/**
 * A postal address of the user's contact details.
 */
class IdentityAddress(
    val label: IdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int
)
