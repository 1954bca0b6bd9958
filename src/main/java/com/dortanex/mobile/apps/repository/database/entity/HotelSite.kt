/*
 * Value object for one hotel site: a required identifier and name, plus optional contact,
 * location, legal-text and booking fields.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
data class HotelSite(
    val siteZuid: String,
    val name: String,
    val phone: String?,
    val geo: String?,
    val termsOfUseHotel: String?,
    val dataPolicy: String?,
    val bookingUrl: String?,
    val siteLocation: String?
)
